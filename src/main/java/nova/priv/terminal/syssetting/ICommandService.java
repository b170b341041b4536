/*
 * Binder IPC contract with one call, sendATCmd(cmd, module), that returns a string. Callers use
 * Stub.asInterface, which returns the local object when the binder lives in this process and
 * otherwise wraps it in a Proxy. The Proxy writes the interface token, then cmd, then module into
 * a parcel and sends TRANSACTION_sendATCmd. On the service side, onTransact checks the token,
 * reads the two values in the same order and calls the subclass's sendATCmd. It then writes a
 * no-exception marker followed by the result. Default returns null and can be installed as a
 * fallback for failed transacts.
 */
package nova.priv.terminal.syssetting;

import android.os.RemoteException;

public interface ICommandService extends android.os.IInterface {
    /**
     * Default implementation for ICommandService.
     */
    public static class Default implements ICommandService {
        @Override
        public String sendATCmd(String cmd, int module) throws RemoteException {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements ICommandService {
        private static final java.lang.String DESCRIPTOR = "nova.priv.terminal.syssetting.ICommandService";
        /**
         * The Proxy sends this transaction code and onTransact matches it, so both sides must
         * agree on the value.
         */
        static final int TRANSACTION_sendATCmd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an nova.priv.terminal.syssetting.ICommandService interface,
         * generating a proxy if needed.
         */
        public static ICommandService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICommandService))) {
                return ((ICommandService) iin);
            }
            return new Proxy(obj);
        }

        public static boolean setDefaultImpl(ICommandService impl) {
            // Only the first non-null implementation is accepted.
            if (Proxy.sDefaultImpl != null) {
                return false;
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ICommandService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_sendATCmd: {
                    // Rejects parcels whose leading token differs from DESCRIPTOR; the
                    // string-then-int reads must mirror the Proxy's write order, or the values are
                    // misread.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    java.lang.String _result = this.sendATCmd(_arg0, _arg1);
                    // The marker must come before the result, because the Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ICommandService {
            /**
             * Static, so one fallback is shared by every proxy in the process; it is set only
             * through Stub.setDefaultImpl.
             */
            public static ICommandService sDefaultImpl;
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public java.lang.String sendATCmd(java.lang.String cmd, int module) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cmd);
                    _data.writeInt(module);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendATCmd, _data, _reply, 0);
                    // When transact reports false and a fallback is installed, the fallback serves
                    // the call locally; otherwise the reply is read as usual.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().sendATCmd(cmd, module);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    public java.lang.String sendATCmd(java.lang.String cmd, int module) throws android.os.RemoteException;
}
