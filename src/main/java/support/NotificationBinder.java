/*
 * Serves three binder transactions on one NotificationService. The first writes the service's
 * current IPlayState into the reply. The other two read a client's callback binder, wrap it with
 * PlayStateCallback.Stub.asInterface, and add it to or remove it from the service's
 * RemoteCallbackList. Callers must write DESCRIPTOR as the interface token, and UpdateRunnable
 * later broadcasts to the callbacks registered here.
 */
package support;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.nokia.z.services.notification.IPlayState;
import com.nokia.z.services.notification.NotificationService;

/**
 * What NotificationService hands to clients that bind with GET_NOTIFICATION_BINDER (AIDL
 * style): the current player state, and registration of a PlayStateCallback for its changes.
 */
public final class NotificationBinder extends Binder {

    public static final String DESCRIPTOR = "support.NotificationBinder";
    /**
     * The three codes follow one another from FIRST_CALL_TRANSACTION; a client must send the same
     * values, or its call falls through to super.onTransact.
     */
    public static final int TRANSACTION_getPlayState = IBinder.FIRST_CALL_TRANSACTION;
    public static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
    public static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

    private final NotificationService service;

    public NotificationBinder(NotificationService service) {
        this.service = service;
    }

    public IPlayState getPlayState() {
        return NotificationService.getPlayState(service);
    }

    public void registerCallback(PlayStateCallback callback) {
        NotificationService.getCallbacks(service).register(callback);
    }

    public void unregisterCallback(PlayStateCallback callback) {
        // RemoteCallbackList keys each callback by its binder, so a new proxy made here for the
        // same client binder removes the callback registered earlier.
        NotificationService.getCallbacks(service).unregister(callback);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_getPlayState:
                data.enforceInterface(DESCRIPTOR);
                // The no-exception header must come before the state, since the caller reads that
                // header first and only then unparcels IPlayState from the reply.
                reply.writeNoException();
                getPlayState().writeToParcel(reply, 0);
                return true;
            case TRANSACTION_registerCallback:
                data.enforceInterface(DESCRIPTOR);
                registerCallback(PlayStateCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_unregisterCallback:
                data.enforceInterface(DESCRIPTOR);
                unregisterCallback(PlayStateCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
