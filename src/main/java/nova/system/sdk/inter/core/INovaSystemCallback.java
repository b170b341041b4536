package nova.system.sdk.inter.core;

/**
 * Binder interface through which the device's system service answers the SDK: replies to
 * asyncRequest, unsolicited posts, and replies to three-generation (TP) requests. All calls are
 * one-way.
 */
public interface INovaSystemCallback extends android.os.IInterface {
    void asyncResponse(byte[] response) throws android.os.RemoteException;

    void post(byte[] packet) throws android.os.RemoteException;

    void asyncThreeGenerationResponse(byte[] response) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements INovaSystemCallback {
        /**
         * Must equal the descriptor the system service writes, or enforceInterface rejects its
         * calls.
         */
        private static final String DESCRIPTOR = "nova.system.sdk.inter.core.INovaSystemCallback";

        /**
         * Positional codes shared with the system service. Keep this order.
         */
        static final int TRANSACTION_asyncResponse = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_post = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_asyncThreeGenerationResponse = FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static INovaSystemCallback asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INovaSystemCallback) {
                return (INovaSystemCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_asyncResponse:
                    data.enforceInterface(DESCRIPTOR);
                    // One-way: nothing goes into reply, and a throw here does not reach the system
                    // service.
                    asyncResponse(data.createByteArray());
                    return true;
                case TRANSACTION_post:
                    data.enforceInterface(DESCRIPTOR);
                    post(data.createByteArray());
                    return true;
                case TRANSACTION_asyncThreeGenerationResponse:
                    data.enforceInterface(DESCRIPTOR);
                    asyncThreeGenerationResponse(data.createByteArray());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements INovaSystemCallback {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void asyncResponse(byte[] response) throws android.os.RemoteException {
                send(TRANSACTION_asyncResponse, response);
            }

            @Override
            public void post(byte[] packet) throws android.os.RemoteException {
                send(TRANSACTION_post, packet);
            }

            @Override
            public void asyncThreeGenerationResponse(byte[] response) throws android.os.RemoteException {
                send(TRANSACTION_asyncThreeGenerationResponse, response);
            }

            /**
             * All three calls send only the token and one byte array, so they differ only in the
             * transaction code.
             */
            private void send(int code, byte[] bytes) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null array goes as length -1 and arrives as null.
                    data.writeByteArray(bytes);
                    // One-way, so the system service never waits on the SDK's handling. One-way
                    // calls to one binder are delivered in the order they were sent.
                    mRemote.transact(code, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
