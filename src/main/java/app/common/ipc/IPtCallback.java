/*
 * Binder plumbing for a one-method callback that can cross processes. Stub is the receiving side
 * and turns an incoming transaction back into an onResult call. Proxy is the sending side and
 * packs the string into a parcel. asInterface chooses between them: it returns the local object
 * when the binder lives in this process and wraps it in a Proxy otherwise. Both sides must agree
 * on DESCRIPTOR and the transaction code, because the receiver checks the interface token before
 * reading.
 */
package app.common.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the result of {@link IPtService#getData}, across processes.
 */
public interface IPtCallback extends IInterface {

    void onResult(String data) throws RemoteException;

    abstract class Stub extends Binder implements IPtCallback {
        static final String DESCRIPTOR = "com.daltavia.pt_callback";
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPtCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPtCallback) {
                return (IPtCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onResult) {
                // enforceInterface throws when the token the Proxy wrote does not match
                // DESCRIPTOR, so a parcel meant for another interface is never read as a string
                // here.
                data.enforceInterface(DESCRIPTOR);
                onResult(data.readString());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPtCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(String data) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(data);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver. That is
                    // why no reply parcel is passed, and an exception thrown by the remote
                    // onResult never reaches the sender.
                    remote.transact(TRANSACTION_onResult, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
