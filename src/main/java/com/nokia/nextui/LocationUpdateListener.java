/*
 * Receives location updates and stores each new fix in the event bus's LocationInfo, where later
 * log entries can read it. Provider status, enable and disable events are ignored.
 */
package com.nokia.nextui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;

final class LocationUpdateListener implements LocationListener {
    /**
     * Held weakly so that registering this listener does not keep the event bus alive; once the
     * bus is collected, updates are dropped.
     */
    private WeakReference<EventBus> locationRef;

    LocationUpdateListener(EventBus eventBus) {
        this.locationRef = new WeakReference<EventBus>(eventBus);
    }
    @Override
    public final void onLocationChanged(Location location) {
        if (EventBus.DEBUG_LOG)
            Log.e(EventBus.TAG, "Location changed: " + location);
        
        final EventBus eventBus = this.locationRef.get();
        if (eventBus != null) {
            eventBus.locationInfo.location = location;
        }
    }
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
    @Override
    public final void onProviderEnabled(String provider) {
    }
    @Override
    public final void onProviderDisabled(String provider) {
    }
}
