/*
 * Receives the integer outcome of a release check, as sent by the response and error listeners.
 */
package com.nokia.libapkupdate.core;

public interface StatusListener {
    public void onStatus(int status);
}
