package nova.system.sdk.inter.core;

import nova.system.sdk.inter.core.module.bean.ModuleConfig;

/**
 * Binder interface of the device's system service. A client registers its callback, then sends
 * each request one-way: a system request (24-byte-header packet) with the code of the module it
 * belongs to, or a three-generation (TP) request. Replies come back on the callback.
 */
public interface INovaSystem extends android.os.IInterface {
    void registerCallback(INovaSystemCallback callback, String packageName, ModuleConfig config)
            throws android.os.RemoteException;

    void asyncRequest(int pid, int code, byte[] request) throws android.os.RemoteException;

    void asyncThreeGenerationRequest(int pid, byte[] request) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements INovaSystem {
        /**
         * Must equal the service's descriptor, or enforceInterface rejects every call.
         */
        private static final String DESCRIPTOR = "nova.system.sdk.inter.core.INovaSystem";

        /**
         * Codes are positional and shared with the service, so keep this order and append new
         * calls at the end.
         */
        static final int TRANSACTION_registerCallback = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_asyncRequest = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_asyncThreeGenerationRequest = FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static INovaSystem asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INovaSystem) {
                return (INovaSystem) iin;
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
                // The only blocking call. The reply carries just the exception status, so
                // registration has finished when the proxy returns.
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder gives a null callback. Otherwise it is the client's binder, or
                    // a proxy to it.
                    INovaSystemCallback callback = INovaSystemCallback.Stub.asInterface(data.readStrongBinder());
                    String packageName = data.readString();
                    // A 0 presence flag means no config was sent.
                    ModuleConfig config = data.readInt() != 0 ? ModuleConfig.CREATOR.createFromParcel(data) : null;
                    registerCallback(callback, packageName, config);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_asyncRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int pid = data.readInt();
                    int requestCode = data.readInt();
                    // No reply is written because the proxy sends this one-way. Anything thrown
                    // here never reaches the caller.
                    asyncRequest(pid, requestCode, data.createByteArray());
                    return true;
                }
                case TRANSACTION_asyncThreeGenerationRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int pid = data.readInt();
                    asyncThreeGenerationRequest(pid, data.createByteArray());
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements INovaSystem {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerCallback(INovaSystemCallback callback, String packageName, ModuleConfig config)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeString(packageName);
                    if (config != null) {
                        data.writeInt(1);
                        config.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    // Rethrows an exception the service raised while registering.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void asyncRequest(int pid, int code, byte[] request) throws android.os.RemoteException {
                // No reply parcel is needed because the call is one-way.
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pid);
                    data.writeInt(code);
                    // writeByteArray(null) writes length -1, which createByteArray reads back as
                    // null.
                    data.writeByteArray(request);
                    // FLAG_ONEWAY returns once the call is queued. The answer comes later on the
                    // registered callback, and service-side failures are not reported here.
                    mRemote.transact(TRANSACTION_asyncRequest, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void asyncThreeGenerationRequest(int pid, byte[] request) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pid);
                    data.writeByteArray(request);
                    // One-way like asyncRequest. The reply arrives through
                    // asyncThreeGenerationResponse.
                    mRemote.transact(TRANSACTION_asyncThreeGenerationRequest, data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
