/*
 * Binder interface with one call, onReceiver, that sends a string to a listener and gets an int
 * back. A receiving object extends Stub and implements onReceiver; a caller turns an IBinder into
 * the interface with asInterface, which returns the local object in the same process or a Proxy
 * otherwise. Proxy and Stub.onTransact must agree on the descriptor, the transaction code and the
 * order of parcel fields.
 */
package nova.publ.trace.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReceiverListener extends IInterface {

    public abstract class Stub extends Binder implements IReceiverListener {
        private static final String DESCRIPTOR = "nova.publ.trace.aidl.IReceiverListener";

        /**
         * Cast an IBinder object into an nova.publ.trace.aidl.IReceiverListener interface,
         * generating a proxy if needed.
         */
        public static IReceiverListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Finds an implementation registered under the descriptor in this process, so
            // same-process calls skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IReceiverListener))) {
                return ((IReceiverListener) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onReceiver: {
                    // Rejects a parcel whose interface token does not match DESCRIPTOR, then reads
                    // the string argument the Proxy wrote.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _result = this.onReceiver(_arg0);
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements nova.publ.trace.aidl.IReceiverListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int onReceiver(String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(result);
                    // Flag 0 makes the call wait for the reply; readException then rethrows any
                    // exception the remote side wrote.
                    mRemote.transact(Stub.TRANSACTION_onReceiver, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * First user transaction code; Stub and Proxy both use it to select onReceiver.
         */
        static final int TRANSACTION_onReceiver = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public int onReceiver(String result) throws RemoteException;
}
