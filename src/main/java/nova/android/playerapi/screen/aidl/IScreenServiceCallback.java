/*
 * Defines a one-method binder callback, sendPlayLog(String), for use across processes. Stub
 * receives incoming transactions and dispatches them to the local implementation, while Proxy
 * writes a call into a Parcel and sends it through the remote IBinder. asInterface picks between
 * them: it returns the local object when the binder was created in this process and a Proxy
 * otherwise. Both sides must agree on DESCRIPTOR and TRANSACTION_sendPlayLog, because Proxy writes
 * them and Stub checks and switches on them.
 */
package nova.android.playerapi.screen.aidl;

public interface IScreenServiceCallback extends android.os.IInterface {
    /**
     * Default implementation that does nothing.
     */
    public static class Default implements nova.android.playerapi.screen.aidl.IScreenServiceCallback {
        @Override
        public void sendPlayLog(java.lang.String type) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements IScreenServiceCallback {
        /**
         * Interface token that Proxy writes before each call and Stub checks with
         * enforceInterface. It also keys the local lookup in asInterface, so both ends must use
         * the same string.
         */
        private static final java.lang.String DESCRIPTOR = "nova.android.playerapi.screen.aidl.IScreenServiceCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it, so
            // asInterface on a binder from this process calls methods directly instead of going
            // through a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an nova.android.playerapi.screen.aidl.IScreenServiceCallback interface,
         * generating a proxy if needed.
         */
        public static IScreenServiceCallback asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a Proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof nova.android.playerapi.screen.aidl.IScreenServiceCallback))) {
                return ((nova.android.playerapi.screen.aidl.IScreenServiceCallback) iin);
            }
            // No local object is registered under DESCRIPTOR, so calls are wrapped and marshalled
            // through the binder.
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's descriptor query so a client can check which interface
                // this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_sendPlayLog: {
                    // Rejects parcels whose leading token is not DESCRIPTOR. The reads after it
                    // must follow Proxy's write order, which is one string.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.sendPlayLog(_arg0);
                    // Writes the success marker that Proxy's readException consumes.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements nova.android.playerapi.screen.aidl.IScreenServiceCallback {
            /**
             * Binder of the other side; every call is sent through it, and asBinder returns it.
             */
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
            public void sendPlayLog(java.lang.String type) throws android.os.RemoteException {
                // Both parcels come from the shared pool and are returned in the finally block,
                // whether or not transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    // Flag 0 makes this a blocking two-way call that waits for the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendPlayLog, _data, _reply, 0);
                    // transact returns false when the receiver did not handle the code. Only then,
                    // and only if a default was installed, the call goes to that default instead
                    // of a reply being read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().sendPlayLog(type);
                        return;
                    }
                    // Rethrows any exception the receiver recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Process-wide fallback that sendPlayLog uses; setDefaultImpl sets it at most once.
             */
            public static nova.android.playerapi.screen.aidl.IScreenServiceCallback sDefaultImpl;
        }

        static final int TRANSACTION_sendPlayLog = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Installs impl only if no fallback is set and impl is non-null. Otherwise it returns
         * false, so a later call never replaces the first one.
         */
        public static boolean setDefaultImpl(nova.android.playerapi.screen.aidl.IScreenServiceCallback impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static nova.android.playerapi.screen.aidl.IScreenServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    public void sendPlayLog(java.lang.String type) throws android.os.RemoteException;
}
