package com.nokia.nextui;

/**
 * A page told by the host that its action succeeded (the clear/refresh buttons) or that it is
 * being left.
 */
public interface StatusCallback {
    void onSuccess();

    void onFailure();
}
