/*
 * Defines a Binder interface with a single call, setTime, that carries one long between processes.
 * A service extends Stub and implements setTime, and onTransact unpacks incoming parcels and calls
 * it. Clients call asInterface, which returns the local object when the binder lives in the same
 * process and otherwise wraps it in a Proxy. The Proxy writes the descriptor token and the long,
 * then transacts code 1.
 */
package nova.android.syssettingcomponent;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISysSettingSpecialInterface extends IInterface {

    void setTime(long time) throws RemoteException;

    public static abstract class Stub extends Binder implements ISysSettingSpecialInterface {
        private static final String DESCRIPTOR = "nova.android.syssettingcomponent.ISysSettingSpecialInterface";
        static final int TRANSACTION_setTime = 1;

        /**
         * Attaching under the descriptor lets queryLocalInterface with the same string return this
         * object in-process, so asInterface can skip the Proxy.
         */
        public Stub() {
            this.attachInterface(this, "nova.android.syssettingcomponent.ISysSettingSpecialInterface");
        }

        public static ISysSettingSpecialInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("nova.android.syssettingcomponent.ISysSettingSpecialInterface");
                // A local match is used directly; any other binder, including one from another
                // process, gets a new Proxy on each call.
                return (ISysSettingSpecialInterface)(iin != null && iin instanceof ISysSettingSpecialInterface ? (ISysSettingSpecialInterface)iin : new ISysSettingSpecialInterface.Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    // Checks the interface token written by Proxy.setTime before reading; the
                    // single readLong must match the single writeLong on the client side.
                    data.enforceInterface("nova.android.syssettingcomponent.ISysSettingSpecialInterface");
                    long _arg0 = data.readLong();
                    this.setTime(_arg0);
                    reply.writeNoException();
                    return true;
                // Answers this code by writing the descriptor string into the reply, without
                // calling setTime.
                case 1598968902:
                    reply.writeString("nova.android.syssettingcomponent.ISysSettingSpecialInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls and null arguments return
         * false and leave it unchanged.
         */
        public static boolean setDefaultImpl(ISysSettingSpecialInterface impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static ISysSettingSpecialInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements ISysSettingSpecialInterface {
            private IBinder mRemote;
            public static ISysSettingSpecialInterface sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "nova.android.syssettingcomponent.ISysSettingSpecialInterface";
            }

            /**
             * Blocks until the remote side replies, because flags are 0.
             */
            public void setTime(long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("nova.android.syssettingcomponent.ISysSettingSpecialInterface");
                    _data.writeLong(time);
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // If transact reports false and a fallback is registered, the call is handled
                    // locally and no reply is read.
                    if (!_status && ISysSettingSpecialInterface.Stub.getDefaultImpl() != null) {
                        ISysSettingSpecialInterface.Stub.getDefaultImpl().setTime(time);
                        return;
                    }

                    // Rethrows any exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Runs on every path, including the early fallback return, so both obtained
                    // parcels are always released.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    /**
     * No-op implementation: setTime does nothing and asBinder returns null, so it cannot be sent
     * through asInterface.
     */
    public static class Default implements ISysSettingSpecialInterface {

        public IBinder asBinder() {
            return null;
        }

        public void setTime(long time) throws RemoteException {
        }
    }
}
