/*
 * Defines a binder interface for a float window with two calls, showColor and cancel, in the
 * standard AIDL shape. Stub is the receiving side: it checks the interface token and dispatches by
 * transaction code to its own methods. asInterface gives callers in the same process the local
 * object directly and wraps any other binder in Proxy, which marshals each call into a Parcel. The
 * Rect in showColor travels back from callee to caller in the reply rather than in the request.
 */
package nova.android.playerapi.floatwindow;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFloatWindow extends IInterface {
    void showColor(int color, Rect rect) throws RemoteException;

    void cancel() throws RemoteException;


    public static abstract class Stub extends Binder implements IFloatWindow {
        private static final String DESCRIPTOR = "nova.android.playerapi.floatwindow.IFloatWindow";
        /**
         * Proxy and onTransact share these codes, and both sides must agree on the values.
         */
        static final int TRANSACTION_showColor = 1;
        static final int TRANSACTION_cancel = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IFloatWindow asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the object attached in the Stub constructor only when
            // the binder lives in this process.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IFloatWindow))) {
                return ((IFloatWindow) iin);
            }
            return new IFloatWindow.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_showColor: {
                    // Rejects a request whose leading token is not this DESCRIPTOR, matching
                    // writeInterfaceToken in the proxy.
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    Rect _arg1;
                    // No rectangle is read from the request, so the implementation receives an
                    // empty Rect. Whatever it leaves in that Rect is sent back after the exception
                    // marker and a presence flag of 1.
                    _arg1 = new Rect();
                    this.showColor(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(1);
                    _arg1.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_cancel: {
                    data.enforceInterface(descriptor);
                    this.cancel();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and change
         * nothing.
         */
        public static boolean setDefaultImpl(IFloatWindow impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IFloatWindow getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements IFloatWindow {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public static IFloatWindow sDefaultImpl;

            @Override
            public void showColor(int color, Rect rect) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(color);
                    // transact returns false when the remote side did not handle the code; a
                    // registered default implementation then runs locally with the caller's rect.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_showColor, _data, _reply, 0);
                    if (!_status && IFloatWindow.Stub.getDefaultImpl() != null) {
                        IFloatWindow.Stub.getDefaultImpl().showColor(color, rect);
                        return;
                    }
                    _reply.readException();
                    // A non-zero flag means a Rect follows, and it is read into the caller's
                    // object, so rect must be non-null.
                    if ((0 != _reply.readInt())) {
                        rect.readFromParcel(_reply);
                    }
                } finally {
                    // Parcels come from a shared pool, so both are recycled on every path,
                    // including exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancel() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
                    if (!_status && IFloatWindow.Stub.getDefaultImpl() != null) {
                        IFloatWindow.Stub.getDefaultImpl().cancel();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * A no-op implementation whose asBinder returns null; as a member of an interface it is
     * implicitly public and static.
     */
    class Default implements IFloatWindow {

        @Override
        public void showColor(int color, Rect rect) throws RemoteException {

        }

        @Override
        public void cancel() throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
