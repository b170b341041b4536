package nova.publ.trace.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import nova.publ.serializable.LogOutputItem;
import nova.android.netmangerservice.external.bean.wifistation.WifiResult;

/**
 * Binder interface of the trace service: prints log items, keeps pickers and the receivers their
 * samples go to, and takes Wi-Fi scan results. TraceServiceImpl implements it; clients bind it
 * and call it through Stub.asInterface.
 */
public interface ITraceService extends IInterface {

    public abstract class Stub extends Binder implements ITraceService {
        /**
         * Every call carries this token and enforceInterface checks it. It must equal the client's
         * copy, so renaming the interface or its package breaks existing clients.
         */
        private static final String DESCRIPTOR = "nova.publ.trace.aidl.ITraceService";

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it for
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object for a caller in the same process, otherwise a Proxy over the binder.
         */
        public static ITraceService asInterface(IBinder obj) {
            // A null binder, e.g. from a failed bind, gives null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the call goes straight to the implementation without parceling,
            // so arguments are the caller's own instances.
            if (((iin != null) && (iin instanceof ITraceService))) {
                return ((ITraceService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query for this binder.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_print: {
                    // Throws SecurityException when the parcel's leading token is not this
                    // descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    int pickerType = data.readInt();
                    // Reads fields in exactly the order Proxy.print writes them. The int before
                    // the item is a presence flag, and 0 means null.
                    LogOutputItem item = data.readInt() != 0 ? LogOutputItem.CREATOR.createFromParcel(data) : null;
                    int _result = this.print(pickerType, item);
                    // The status goes before the result because the proxy calls readException
                    // before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_addPicker: {
                    data.enforceInterface(DESCRIPTOR);
                    // A zero presence flag passes a null picker to addPicker.
                    IPicker picker = data.readInt() != 0 ? IPicker.CREATOR.createFromParcel(data) : null;
                    int _result = this.addPicker(picker);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPicker: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    IPicker _result = this.getPicker(type);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // The flag marks this as a return value, so the parcelable may release
                        // resources tied to it once written.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        // 0 tells the proxy there is no picker, and getPicker returns null on the
                        // client.
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_addPickerReceiver: {
                    data.enforceInterface(DESCRIPTOR);
                    int targetType = data.readInt();
                    // Same presence-flag rule as print. A 0 flag hands addPickerReceiver a null
                    // receiver.
                    PickerReceiver reporter = data.readInt() != 0 ? PickerReceiver.CREATOR.createFromParcel(data) : null;
                    int _result = this.addPickerReceiver(targetType, reporter);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_deletePickerReceiver: {
                    data.enforceInterface(DESCRIPTOR);
                    int idType = data.readInt();
                    // The three ints are read in the order the proxy writes them: idType, id,
                    // sessionId.
                    int id = data.readInt();
                    int sessionId = data.readInt();
                    int _result = this.deletePickerReceiver(idType, id, sessionId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_addFileOrLogcatPickerReceiver: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int id = data.readInt();
                    int _result = this.addFileOrLogcatPickerReceiver(type, id);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_deleteAllPickerReceiver: {
                    data.enforceInterface(DESCRIPTOR);
                    int idType = data.readInt();
                    int _result = this.deleteAllPickerReceiver(idType);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setReveiverListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int id = data.readInt();
                    // The listener arrives as a binder. A null binder yields null, and a binder
                    // from another process becomes a proxy that calls back into the client.
                    IReceiverListener listener = IReceiverListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.setReveiverListener(type, id, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_reportWifiResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    WifiResult result = data.readInt() != 0 ? WifiResult.CREATOR.createFromParcel(data) : null;
                    int _result = this.reportWifiResult(id, result);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            // Unknown codes fall through to Binder, which handles its own framework transactions
            // and otherwise returns false.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: packs each call into a parcel, sends it synchronously and unpacks the
         * reply.
         */
        private static class Proxy implements ITraceService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int print(int pickerType, LogOutputItem item) throws RemoteException {
                // Parcels come from a pool and go back in the finally block, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pickerType);
                    if (item != null) {
                        _data.writeInt(1);
                        // Flags 0 because this is an argument, not a return value.
                        item.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call. It returns only after the service's
                    // onTransact has finished.
                    mRemote.transact(Stub.TRANSACTION_print, _data, _reply, 0);
                    // Rethrows an exception the service wrote in place of writeNoException, before
                    // any result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int addPicker(IPicker picker) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (picker != null) {
                        _data.writeInt(1);
                        picker.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_addPicker, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IPicker getPicker(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IPicker _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_getPicker, _data, _reply, 0);
                    _reply.readException();
                    // Mirrors the presence flag the stub writes. 0 gives null.
                    _result = _reply.readInt() != 0 ? IPicker.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int addPickerReceiver(int targetType, PickerReceiver reporter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(targetType);
                    if (reporter != null) {
                        _data.writeInt(1);
                        reporter.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_addPickerReceiver, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int deletePickerReceiver(int idType, int id, int sessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(idType);
                    _data.writeInt(id);
                    _data.writeInt(sessionId);
                    mRemote.transact(Stub.TRANSACTION_deletePickerReceiver, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int addFileOrLogcatPickerReceiver(int type, int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(id);
                    mRemote.transact(Stub.TRANSACTION_addFileOrLogcatPickerReceiver, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int deleteAllPickerReceiver(int idType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(idType);
                    mRemote.transact(Stub.TRANSACTION_deleteAllPickerReceiver, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setReveiverListener(int type, int id, IReceiverListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(id);
                    // Sends the listener's binder rather than a copy, so the service can call back
                    // through it. A null listener sends a null binder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setReveiverListener, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int reportWifiResult(int id, WifiResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_reportWifiResult, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes are fixed by position. Client and service must share this list, so a new method
         * goes at the end and existing numbers stay unchanged.
         */
        static final int TRANSACTION_print = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_addPicker = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getPicker = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_addPickerReceiver = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_deletePickerReceiver = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_addFileOrLogcatPickerReceiver = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_deleteAllPickerReceiver = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_setReveiverListener = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_reportWifiResult = (IBinder.FIRST_CALL_TRANSACTION + 8);
    }

    int print(int pickerType, LogOutputItem item) throws RemoteException;

    int addPicker(IPicker picker) throws RemoteException;

    IPicker getPicker(int type) throws RemoteException;

    int addPickerReceiver(int targetType, PickerReceiver reporter) throws RemoteException;

    int deletePickerReceiver(int idType, int id, int sessionId) throws RemoteException;

    int addFileOrLogcatPickerReceiver(int type, int id) throws RemoteException;

    int deleteAllPickerReceiver(int idType) throws RemoteException;

    int setReveiverListener(int type, int id, IReceiverListener listener) throws RemoteException;

    int reportWifiResult(int id, WifiResult result) throws RemoteException;
}
