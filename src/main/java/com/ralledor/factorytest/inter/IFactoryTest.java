/*
 * Defines a Binder interface with two remote calls: registering a callback object, and sending a
 * byte-array command that returns a byte-array reply. A caller turns an IBinder into this type
 * with Stub.asInterface. Inside the same process it gets the local object; otherwise it gets a
 * Proxy. The Proxy writes the descriptor token and the arguments into a Parcel and transacts by
 * call code. On the service side, Stub.onTransact checks the token, unpacks the same arguments,
 * calls the implementation and writes the reply, so both sides must agree on the descriptor and
 * the codes.
 */
package com.ralledor.factorytest.inter;

public interface IFactoryTest extends android.os.IInterface {
    public void registerCallback(IFactoryTestCallback callback) throws android.os.RemoteException;

    public byte[] threeGenerationRequest(byte[] cmd) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements IFactoryTest {
        /**
         * Every Proxy call writes this token and onTransact checks it with enforceInterface, so
         * changing it on one side only makes every call fail that check.
         */
        private static final java.lang.String DESCRIPTOR = "com.ralledor.factorytest.inter.IFactoryTest";

        public Stub() {
            // Attaching this object under the descriptor is what lets queryLocalInterface in
            // asInterface hand it back directly within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the attached local implementation when there is one, and
         * otherwise a Proxy that forwards each call across processes.
         */
        public static IFactoryTest asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IFactoryTest) {
                return (IFactoryTest) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder read here becomes a null callback, since asInterface maps null
                    // to null.
                    registerCallback(IFactoryTestCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_threeGenerationRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray yields null when the Proxy wrote a null array, so the
                    // implementation may receive a null command.
                    byte[] result = threeGenerationRequest(data.createByteArray());
                    // The no-exception marker has to come before the result because the Proxy
                    // reads it with readException before reading the array.
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy and Stub share these codes, so a peer built with different values for either one
         * gets its calls routed to the wrong case or to super.onTransact.
         */
        static final int TRANSACTION_registerCallback = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_threeGenerationRequest = FIRST_CALL_TRANSACTION + 1;


        /**
         * Keeps only the first non-null implementation; later calls return false and leave it
         * unchanged.
         */
        public static boolean setDefaultImpl(IFactoryTest impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }


        public static IFactoryTest getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IFactoryTest {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerCallback(IFactoryTestCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only with a default set, is the call handed to the default
                    // instead.
                    boolean _status = mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    // Rethrows here any exception the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    // The finally block recycles both pooled parcels, which covers the early
                    // return to the default and any thrown exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] threeGenerationRequest(byte[] cmd) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(cmd);
                    boolean _status = mRemote.transact(TRANSACTION_threeGenerationRequest, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().threeGenerationRequest(cmd);
                    }
                    _reply.readException();
                    // Reads the array written after the no-exception marker; a null array from the
                    // service arrives as null.
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Static, so one default is shared by every Proxy of this interface.
             */
            public static IFactoryTest sDefaultImpl;
        }
    }

    class Default implements IFactoryTest {
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public void registerCallback(IFactoryTestCallback callback) throws android.os.RemoteException {
        }

        @Override
        public byte[] threeGenerationRequest(byte[] cmd) throws android.os.RemoteException {
            // This fallback gives callers no reply bytes, only null.
            return null;
        }
    }
}
