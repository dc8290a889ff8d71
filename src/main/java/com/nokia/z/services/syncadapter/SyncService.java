/*
 * Android sync service that keeps one SyncAdapterImpl in a static field, shared by every instance,
 * and returns its binder to each client that binds.
 */
package com.nokia.z.services.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import common.SyncAdapterImpl;

public class SyncService extends Service {
    private static SyncAdapterImpl syncAdapter = null;
    private static final Object syncLock = new Object();

    public SyncService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock makes the null check and the creation one step, so concurrent onCreate calls
        // build only one adapter.
        synchronized (syncLock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapterImpl(getApplicationContext());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
