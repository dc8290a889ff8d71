/*
 * Binder interface through which NotificationService pushes IPlayState changes to bound clients. A
 * client subclasses Stub, implements onPlayStateChanged and passes the Stub's binder in a
 * registration call; the service side gets it back through asInterface. Within one process
 * asInterface returns the Stub itself; across processes it wraps the binder in Proxy, whose calls
 * arrive in Stub.onTransact.
 */
package support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.nokia.z.services.notification.IPlayState;

/**
 * A bound client's listener for the player state (AIDL style: a Stub for the client's side, a
 * Proxy for the service's side of another process).
 */
public interface PlayStateCallback extends IInterface {

    void onPlayStateChanged(IPlayState state) throws RemoteException;

    abstract class Stub extends Binder implements PlayStateCallback {
        static final String DESCRIPTOR = "support.PlayStateCallback";
        static final int TRANSACTION_onPlayStateChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Attaching the interface makes queryLocalInterface(DESCRIPTOR) return this object,
            // which is how asInterface skips the Proxy inside one process.
            attachInterface(this, DESCRIPTOR);
        }

        public static PlayStateCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof PlayStateCallback ? (PlayStateCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onPlayStateChanged) {
                data.enforceInterface(DESCRIPTOR);
                // The state is read with IPlayState.CREATOR at the position where Proxy wrote it,
                // right after the interface token.
                onPlayStateChanged(IPlayState.CREATOR.createFromParcel(data));
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements PlayStateCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPlayStateChanged(IPlayState state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    state.writeToParcel(data, 0);
                    // Flags 0 make the call synchronous: the caller waits until the client's
                    // onTransact has returned, and readException rethrows any exception written
                    // into the reply.
                    remote.transact(TRANSACTION_onPlayStateChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
