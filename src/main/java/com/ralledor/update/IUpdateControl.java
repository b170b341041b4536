/*
 * Defines the calls a client uses to drive a remote update service and carries them across
 * processes over Binder. Its methods cover setting a package path, starting a download and an
 * update, and reading download progress, update progress, status and an error code. Stub is the
 * serving side: onTransact reads each request by its transaction code, calls the matching method
 * on the subclass and writes the result into the reply. Proxy is the client side: it writes the
 * same code and arguments, waits for the reply and reads the result back. asInterface picks
 * between the local Stub and a Proxy.
 */
package com.ralledor.update;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method throws RemoteException because a Proxy implementation sends it to another process;
 * the int and double results are status codes set by the serving side, and UpdateControlImpl and
 * UpdateManager treat -1 and -2 specially.
 */
public interface IUpdateControl extends android.os.IInterface {
    /**
     * 设置升级包路径
     *
     * @param filePath 升级包路径
     * @return 返回值
     * @throws RemoteException
     */
    int setFilePath(java.lang.String filePath) throws RemoteException;

    /**
     * 开始升级包下载
     *
     * @return 返回值
     * @throws RemoteException
     */
    int startDownload() throws RemoteException;

    /**
     * 查询升级包下载进度
     *
     * @return 返回值
     * @throws RemoteException
     */
    double getDownloadProgress() throws RemoteException;

    /**
     * 查询错误码
     *
     * @return 返回值
     * @throws RemoteException
     */
    int getErrorCode() throws RemoteException;

    /**
     * 升级命令
     *
     * @return 返回值
     * @throws RemoteException
     */
    int startUpdate() throws RemoteException;

    /**
     * 查询升级进度
     *
     * @return 返回值
     * @throws RemoteException
     */
    int getUpdateProgress() throws RemoteException;

    /**
     * 获取升级状态
     *
     * @return 返回值
     * @throws RemoteException
     */
    int getUpdateStatus() throws RemoteException;

    abstract class Stub extends Binder implements IUpdateControl {
        /**
         * Interface token written at the start of every request by the Proxy and checked by
         * enforceInterface in onTransact, and also the key for queryLocalInterface; both sides
         * must use the same string or requests are rejected.
         */
        private static final java.lang.String DESCRIPTOR = "com.ralledor.update.IUpdateControl";
        /**
         * Transaction codes shared by onTransact and Proxy; each method has its own code, and
         * changing a value on one side only would dispatch a request to a different method.
         */
        static final int TRANSACTION_setFilePath = 2;
        static final int TRANSACTION_startDownload = 3;
        static final int TRANSACTION_getDownloadProgress = 4;
        static final int TRANSACTION_getErrorCode = 5;
        static final int TRANSACTION_startUpdate = 6;
        static final int TRANSACTION_getUpdateProgress = 7;
        static final int TRANSACTION_getUpdateStatus = 8;
        static final int TRANSACTION_getVersion=1;
        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on this binder returns
            // it, which is what lets asInterface skip the Proxy in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IUpdateControl interface, generating
         * a proxy if needed.
         */
        public static IUpdateControl asInterface(IBinder obj) {
            // A null binder, as when no service is found, yields null rather than a Proxy, so
            // callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // In the same process the local Stub object is returned and calls run directly without
            // parceling; otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IUpdateControl))) {
                return ((IUpdateControl) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case reads arguments in the order the Proxy wrote them, calls the local
            // implementation, then writes a no-exception header before the result, which is the
            // order the Proxy reads them back with readException and then readInt or readDouble.
            switch (code) {
                // INTERFACE_TRANSACTION is the Binder request for the descriptor; it is answered
                // without an interface check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setFilePath:{
                    // Rejects a request whose token does not match DESCRIPTOR by throwing instead
                    // of running setFilePath.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String filePath=data.readString();
                    int result=setFilePath(filePath);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_startDownload:{
                    data.enforceInterface(DESCRIPTOR);
                    int result=startDownload();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getDownloadProgress:{
                    data.enforceInterface(DESCRIPTOR);
                    // The only result sent as a double, so writeDouble here must pair with
                    // readDouble in the Proxy.
                    double progress=getDownloadProgress();
                    reply.writeNoException();
                    reply.writeDouble(progress);
                    return true;
                }
                case TRANSACTION_getErrorCode:{
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode=getErrorCode();
                    reply.writeNoException();
                    reply.writeInt(errorCode);
                    return true;
                }
                case TRANSACTION_startUpdate:{
                    data.enforceInterface(DESCRIPTOR);
                    int result=startUpdate();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getUpdateProgress:{
                    data.enforceInterface(DESCRIPTOR);
                    int progress=getUpdateProgress();
                    reply.writeNoException();
                    reply.writeInt(progress);
                    return true;
                }
                case TRANSACTION_getUpdateStatus:{
                    data.enforceInterface(DESCRIPTOR);
                    int status=getUpdateStatus();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling, which answers false for codes
                    // it does not recognise.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * 远程调用方法部分的代码
         */
        private static class Proxy implements IUpdateControl {
            /**
             * The remote binder every call is sent to; asBinder returns it instead of this Proxy.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int setFilePath(String path) throws RemoteException {
                // Both parcels come from the Parcel pool and are recycled in finally, so they go
                // back even when transact or readException throws; flag 0 makes the call wait for
                // the reply.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_setFilePath, data, reply, 0);
                    // Rethrows an exception recorded in the reply by the serving side; only when
                    // none was recorded is the int result read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int startDownload() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startDownload, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public double getDownloadProgress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDownloadProgress, data, reply, 0);
                    reply.readException();
                    // Reads a double to match writeDouble in onTransact; reading an int here would
                    // misread the reply.
                    return reply.readDouble();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getErrorCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getErrorCode, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int startUpdate() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startUpdate, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getUpdateProgress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUpdateProgress, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getUpdateStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUpdateStatus, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
