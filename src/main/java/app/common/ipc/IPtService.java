/*
 * Binder interface through which one process asks another for data. The client's Proxy writes the
 * request type and a callback binder, and the service's Stub unpacks them and calls getData.
 * Unlike the callback, this call is two-way: the Proxy blocks until the Stub has run getData and
 * written its reply, then rethrows any exception the reply carries. The reply holds no data
 * itself; the answer goes through IPtCallback.
 */
package app.common.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The feature service that PtService serves: getData answers a request of the given type through
 * the callback.
 */
public interface IPtService extends IInterface {

    void getData(int type, IPtCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IPtService {
        static final String DESCRIPTOR = "com.daltavia.pt_service";
        static final int TRANSACTION_getData = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPtService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPtService) {
                return (IPtService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getData) {
                data.enforceInterface(DESCRIPTOR);
                int type = data.readInt();
                // asInterface turns a null binder into null, so getData may receive a null
                // callback; the Proxy writes null when it is given none.
                getData(type, IPtCallback.Stub.asInterface(data.readStrongBinder()));
                // reply is null for a one-way call, so the no-exception marker is written only
                // when the caller is waiting for it.
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPtService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void getData(int type, IPtCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_getData, data, reply, 0);
                    // Rethrows any exception recorded in the reply. The finally block still
                    // recycles both parcels when this throws.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
