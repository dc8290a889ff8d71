/*
 * Callback that receives each dispatched log event; each implementation decides where it goes.
 */
package com.nokia.tech.hwr.logging;

public interface HwrLogListener {
        void onHwrEvent(HwrEvent event);
    }
