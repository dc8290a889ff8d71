/*
 * Forwards each event synchronously to every registered listener, in registration order. A
 * listener added twice is called twice, and one removal drops only one occurrence. An exception
 * from a listener stops the rest.
 */
package com.nokia.tech.hwr.logging;

import java.util.ArrayList;
import java.util.List;

public class LogDispatcher {

    private List<HwrLogListener> listeners = new ArrayList<HwrLogListener>();

    public void addHwrLogListener(HwrLogListener listener){
        listeners.add(listener);
    }

    public void removeHwrLogListener(HwrLogListener listener){
        listeners.remove(listener);
    }

    public void dispatch(HwrEvent event){
        for(HwrLogListener l : listeners){
            l.onHwrEvent(event);
        }
    }
}
