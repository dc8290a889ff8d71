/*
 * Reads the service's callback list and its current IPlayState once, then sends that same state to
 * each registered PlayStateCallback in turn.
 */
package support;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.nokia.z.services.notification.IPlayState;
import com.nokia.z.services.notification.NotificationService;

/**
 * Hands the service's player state to every registered client.
 */
public final class UpdateRunnable implements Runnable {

    private final NotificationService service;

    public UpdateRunnable(NotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        RemoteCallbackList callbacks = NotificationService.getCallbacks(service);
        IPlayState state = NotificationService.getPlayState(service);
        // beginBroadcast snapshots the registered callbacks and returns their count. It must be
        // paired with finishBroadcast, hence the finally; otherwise the next beginBroadcast on
        // this list throws IllegalStateException.
        int count = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                // Catching per client lets the remaining clients still receive the state when one
                // of them has died.
                try {
                    ((PlayStateCallback) callbacks.getBroadcastItem(i)).onPlayStateChanged(state);
                } catch (RemoteException e) {
                    // The client's process is gone; RemoteCallbackList drops it.
                    Log.d(NotificationService.getTag(), "client gone", e);
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }
}
