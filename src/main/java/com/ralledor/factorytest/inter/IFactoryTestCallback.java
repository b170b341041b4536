/*
 * Defines a Binder callback type with no calls of its own, only the Stub, Proxy and default
 * scaffolding. This lets a callback object travel over Binder as an IBinder. The receiving side
 * then turns it back into this type with asInterface, getting the local object in the same process
 * or a Proxy that holds the remote binder.
 */
package com.ralledor.factorytest.inter;

public interface IFactoryTestCallback extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements IFactoryTestCallback {
        private static final java.lang.String DESCRIPTOR = "com.ralledor.factorytest.inter.IFactoryTestCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null stays null; a binder from this process yields the attached local object, any other
         * binder is wrapped in a Proxy.
         */
        public static IFactoryTestCallback asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IFactoryTestCallback) {
                return (IFactoryTestCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Only the descriptor query is answered here; every other code goes to Binder's
            // default handling.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Keeps only the first non-null implementation; a second call, or a null argument, returns
         * false and changes nothing.
         */
        public static boolean setDefaultImpl(IFactoryTestCallback impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IFactoryTestCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IFactoryTestCallback {
            /**
             * Proxy's binder for the remote callback object; asBinder returns it unchanged.
             */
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

            public static IFactoryTestCallback sDefaultImpl;
        }
    }

    class Default implements IFactoryTestCallback {
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
