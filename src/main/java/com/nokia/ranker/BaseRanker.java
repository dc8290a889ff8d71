/*
 * Holds the single ranker and the location context it ranks in. getInstance builds a Ranker on
 * first use and runs a silent refresh, which reloads data sources through UpdateTask either on the
 * calling thread or on a new one. The constructor seeds the location snapshot from the passive
 * provider, resets the shared item map, and subscribes to preference changes and data-source
 * changes. A data-source change starts a non-silent background refresh. Log entries and wifi
 * disconnects then replace the snapshot, and subclasses supply ranking and shutdown.
 */
package com.nokia.ranker;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import app.ui.data.listener.ItemsObserver;

import com.nokia.nextui.EventBus;
import com.nokia.nextui.EntryListener;
import com.nokia.nextui.ItemFilter;
import com.nokia.nextui.LocationInfo;
import com.nokia.nextui.LogEntry;
import com.nokia.nextui.NextItem;
import com.nokia.nextui.NextUIMain;
import com.nokia.z.source.DataSourceManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class BaseRanker implements SharedPreferences.OnSharedPreferenceChangeListener, EntryListener, ItemsObserver {
    private static final String TAG = BaseRanker.class.getName();
    /**
     * Set once by getInstance; onWifiDisconnected does nothing until it exists.
     */
    private static BaseRanker instance = null;
    protected Context context;
    /**
     * Ranker.rank turns this location into the GeoPoint of its prediction context; the location
     * may be null.
     */
    protected LocationInfo snapshot;

    /**
     * Static and replaced by each constructor call; Ranker.rank filters its values while holding a
     * lock on it.
     */
    public static HashMap<String, NextItem> itemsById;

    static public BaseRanker getInstance(Context context, boolean toUpdate) {
        // Only the first call constructs; later calls return the same instance and ignore both
        // arguments.
        if (instance == null) {
            NextUIMain.logTiming("Ranker.getInstance, instantiate ranker");
            instance = new Ranker(context);

            NextUIMain.logTiming("Ranker.getInstance, refresh ranker");
            // Silent, so the home screen gets no message; with toUpdate true the data sources are
            // loaded before this returns.
            refresh(toUpdate, true);
            NextUIMain.logTiming("Ranker.getInstance, refresh ranker done");
        }

        NextUIMain.logTiming("Ranker.getInstance, done");
        return instance;
    }

    static public void refresh(boolean sync, boolean silent) {
        Thread thread = new Thread(new UpdateTask(silent));
        // run() executes the task on the calling thread and blocks until it ends; start() runs it
        // on a new thread.
        if (sync)
            thread.run();
        else
            thread.start();
    }

    public BaseRanker(Context context) {
        this.context = context;
        this.snapshot = new LocationInfo();
        this.snapshot.location = EventBus.locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        itemsById = new HashMap<String, NextItem>();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPrefs.registerOnSharedPreferenceChangeListener(this);
        DataSourceManager.getInstance().addObserver(this);
    }

    /**
     * A data source changed: reload the items and tell the home screen.
     */
    @Override
    public void onItemsChanged() {
        // Runs in the background and is not silent: UpdateTask reloads the sources and then
        // messages the home screen handler.
        refresh(false, false);
    }

    public abstract List<NextItem> rank(int limit, String verb, String filter, ItemFilter componentFilter);

    /**
     * Listener to updates from local data source publisher.
     */
    @Override
    public void onEntriesReady(Collection<LogEntry> entries) {
        for (LogEntry entry : entries) {
            // Keeps the newest location seen; an entry without one keeps the snapshot's.
            if (snapshot.location == null || entry.locationInfo.location != null && entry.locationInfo.location.getTime() > snapshot.location.getTime()) {
                snapshot = entry.locationInfo;
            }
        }
    }

    /**
     * Listener when the user changes settings for ranker.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs,
            String key) {
        if (key.equals("pref_ranker_type_name")) {
            // ranker type preference changed
        }
    }

    /**
     * A wifi disconnect tells that the user has moved: the ranking context takes the latest
     * passive location fix.
     */
    public static void onWifiDisconnected() {
        // Before the ranker exists, or without a location manager, nothing changes; a
        // SecurityException also leaves the snapshot as it was.
        if (instance != null && EventBus.locationManager != null) {
            LocationInfo moved = new LocationInfo();
            try {
                moved.location = EventBus.locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            } catch (SecurityException e) {
                return;
            }
            // The snapshot is replaced even when the fix is null; onEntriesReady then takes the
            // next entry's location info.
            instance.snapshot = moved;
        }
    }
    
	public abstract void stop();
}
