/*
 * Keeps one instance per process, made by init; the static post does nothing until then. Each post
 * wraps its activities in LogEntry objects that share one snapshot of the latest location and
 * queues every entry for upload. It then calls each listener registered for an activity's exact
 * class once, with its whole batch. uiShown and uiHidden bracket the visible period: location
 * updates run in between, and hiding queues an upload.
 */
package com.nokia.nextui;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Process-wide bus for logged activities: each posted activity becomes a LogEntry with the current
 * location, handed to the listeners registered for the activity's class.
 */
public final class EventBus {
    public static final boolean DEBUG_LOG = false;
    public static final String TAG = EventBus.class.getName();
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    /**
     * Static, but assigned by the constructor, so it is null until init has run.
     */
    public static LocationManager locationManager;

    private static EventBus instance;

    public final LocationInfo locationInfo = new LocationInfo();
    private final LocationUpdateListener locationListener = new LocationUpdateListener(this);
    /**
     * Keyed by the exact activity class; a listener registered for a superclass does not receive
     * subclass activities.
     */
    private final Map<Class<?>, List<EntryListener>> listeners = new HashMap<Class<?>, List<EntryListener>>();
    /** Keeps every posted entry for upload; uploads when the launcher is hidden */
    private final ActivityLogCloud logCloud;

    private EventBus(Context context) {
        logCloud = new ActivityLogCloud(context);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Seeds the location so entries posted before the first update can carry one; it may still
        // be null.
        try {
            locationInfo.location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException e) {
            // no location permission: entries carry no location
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls keep the first
     * context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new EventBus(context.getApplicationContext());
        }
    }

    public static EventBus getInstance() {
        return instance;
    }

    public static void post(LoggedActivity activity) {
        post(Collections.singletonList(activity));
    }

    public static void post(Collection<? extends LoggedActivity> activities) {
        final EventBus bus = instance;
        // Posting before init, or with nothing to post, does nothing.
        if (bus == null || activities.isEmpty())
            return;
        // Every entry of one post shares the location known at posting time.
        final LocationInfo info = new LocationInfo();
        info.location = bus.locationInfo.location;
        final Map<EntryListener, List<LogEntry>> batches = new HashMap<EntryListener, List<LogEntry>>();
        synchronized (bus.listeners) {
            for (LoggedActivity activity : activities) {
                final LogEntry entry = new LogEntry(activity, info);
                // Every entry is queued for upload, whether or not any listener wants it.
                bus.logCloud.keep(entry.toString());
                if (DEBUG_LOG)
                    Log.d(TAG, "post " + entry);
                final List<EntryListener> registered = bus.listeners.get(activity.getClass());
                if (registered == null)
                    continue;
                for (EntryListener listener : registered) {
                    // Example: activities A, B, A posted together to one listener of A's class
                    // give it a single call with two entries, in posting order.
                    List<LogEntry> batch = batches.get(listener);
                    if (batch == null) {
                        batch = new ArrayList<LogEntry>();
                        batches.put(listener, batch);
                    }
                    batch.add(entry);
                }
            }
        }
        // Listeners run after the lock is released, so a slow one does not block register,
        // unregister or other posts; the order across listeners follows the HashMap and is not
        // fixed.
        for (Map.Entry<EntryListener, List<LogEntry>> batch : batches.entrySet()) {
            batch.getKey().onEntriesReady(batch.getValue());
        }
    }

    public final void register(EntryListener listener, Class<? extends LoggedActivity> type) {
        synchronized (listeners) {
            List<EntryListener> registered = listeners.get(type);
            if (registered == null) {
                registered = new ArrayList<EntryListener>();
                listeners.put(type, registered);
            }
            // Registering the same listener twice for one class keeps one entry, so it gets each
            // entry once.
            if (!registered.contains(listener))
                registered.add(listener);
        }
    }

    public final void unregister(EntryListener listener, Class<? extends LoggedActivity> type) {
        synchronized (listeners) {
            final List<EntryListener> registered = listeners.get(type);
            if (registered != null)
                registered.remove(listener);
        }
    }

    /**
     * Location updates are followed only while the launcher is shown.
     */
    public final void uiShown() {
        try {
            // The passive provider only passes on fixes requested elsewhere, at most one per 60 s
            // and with no distance threshold; failures such as a missing permission are swallowed.
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 60000L, 0f, locationListener);
        } catch (RuntimeException e) {
            if (DEBUG_LOG)
                Log.e(TAG, "no location updates: " + e.getMessage());
        }
    }

    public final void uiHidden() {
        // Stops the updates requested in uiShown before the queued entries are scheduled for
        // upload.
        locationManager.removeUpdates(locationListener);
        logCloud.scheduleUpload();
    }
}
