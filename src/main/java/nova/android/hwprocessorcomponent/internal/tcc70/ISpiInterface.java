/*
 * Carries register, RAM, flash and FPGA-image requests across Binder. Proxy turns each call into a
 * parcel on the client side, and Stub.onTransact decodes it on the service side and calls the
 * subclass's implementation. Both sides must agree on one transaction code per method, on the
 * interface token, and on the order of arguments. Every reply is an exception header followed by
 * an int result. For readRam and readDataFromFlash only the buffer length travels out: the service
 * fills a fresh array of that length and sends it back, and the proxy copies it into the caller's
 * array. A static default implementation, held in Proxy, answers calls that the remote end reports
 * as not handled.
 */
package nova.android.hwprocessorcomponent.internal.tcc70;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method returns an int chosen by the implementation. On a proxy, RemoteException reports
 * either a failed transaction or an exception that the service wrote into its reply.
 */
public interface ISpiInterface extends IInterface {


    /**
     * Service-side base. A subclass supplies the nine operations, and onTransact calls them as
     * transactions arrive, so the subclass never reads or writes parcels itself.
     */
    abstract class Stub extends Binder implements ISpiInterface {
        /**
         * The proxy writes this token as the first item of every request, and enforceInterface
         * checks it here. Both sides must use the same string, or every call is rejected.
         */
        private static final String DESCRIPTOR = "nova.android.hwprocessorcomponent.internal.tcc70.ISpiInterface";

        /**
         * Codes start at FIRST_CALL_TRANSACTION and go up by one per method. Client and service
         * must be built with the same numbering, or a request runs a different method from the one
         * the caller meant.
         */
        static final int TRANSACTION_writeRegister = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_readRegister = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_writeRam = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_readRam = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_loadParamFromFlash = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_saveParamToFlash = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_readDataFromFlash = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_saveRegisterToFlash = (IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_updateFpga = (IBinder.FIRST_CALL_TRANSACTION + 8);

        public Stub()
        {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in the same
            // process returns it and asInterface can skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder into the interface. A null binder gives null, a binder owned by this
         * process gives the Stub object itself, and any other binder is wrapped in a new Proxy.
         */
        public static ISpiInterface asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof ISpiInterface)) {
                return (ISpiInterface) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the descriptor query with the descriptor string; no interface token is
                // read for this code.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_writeRegister:
                    // Throws if the request's token differs from DESCRIPTOR, before any argument
                    // is read.
                    data.enforceInterface(descriptor);
                    // Arguments are read in the order the proxy wrote them: the address first,
                    // then the value.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _result = writeRegister(_arg0, _arg1);
                    // The proxy's readException consumes this header before its readInt, so the
                    // result must be written after it.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_readRegister:
                    data.enforceInterface(descriptor);
                    int _arg00 = data.readInt();
                    int _result1 = readRegister(_arg00);
                    reply.writeNoException();
                    reply.writeInt(_result1);
                    return true;
                case TRANSACTION_writeRam:
                    data.enforceInterface(descriptor);
                    int _arg02 = data.readInt();
                    // A null array written by the proxy arrives here as null, so writeRam may
                    // receive null data.
                    byte[] _arg12 = data.createByteArray();
                    int _result2 = writeRam(_arg02, _arg12);
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case TRANSACTION_readRam: {
                    data.enforceInterface(descriptor);
                    int _arg0_ = data.readInt();
                    int _arg1_ = data.readInt();
                    // Only the length came over the wire, with -1 standing for a null buffer.
                    // Example: a caller passing byte[64] sends 64, readRam here fills a new
                    // byte[64], and that array is written back after the result.
                    byte[] _arg1_2= _arg1_ >= 0 ? new byte[_arg1_] : null;
                    int _result3 = readRam(_arg0_,_arg1_2);
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    // Written after the result, matching the proxy's readInt followed by
                    // readByteArray.
                    reply.writeByteArray(_arg1_2);
                    return true;
                }
                case TRANSACTION_loadParamFromFlash:
                    data.enforceInterface(descriptor);
                    // Takes no arguments; the request holds only the token.
                    int _result4 = loadParamFromFlash();
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    return true;

                case TRANSACTION_saveParamToFlash:
                    data.enforceInterface(descriptor);
                    // Read as an int and then an array, the order in which the saveParamToFlash
                    // proxy writes them.
                    int _arg03 = data.readInt();
                    byte[] _arg13 = data.createByteArray();
                    int _result5 = saveParamToFlash(_arg03,_arg13);
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;

                case TRANSACTION_readDataFromFlash: {
                    data.enforceInterface(descriptor);
                    int _arg07 = data.readInt();
                    int _arg17 = data.readInt();
                    // Same out-buffer scheme as readRam: the requested length, or -1 for null,
                    // becomes a fresh array that the implementation fills.
                    byte[] _arg170= _arg17 >= 0 ? new byte[_arg17] : null;
                    int _result6 = readDataFromFlash(_arg07,_arg170);
                    reply.writeNoException();
                    reply.writeInt(_result6);
                    reply.writeByteArray(_arg170);
                    return true;
                }

                case TRANSACTION_saveRegisterToFlash:
                    data.enforceInterface(descriptor);
                    // Like loadParamFromFlash, the request carries nothing but the token.
                    int _resultX = saveRegisterToFlash();
                    reply.writeNoException();
                    reply.writeInt(_resultX);
                    return true;

                case TRANSACTION_updateFpga:
                    data.enforceInterface(descriptor);
                    // The whole image arrives in one parcel, so its size is bounded by what a
                    // single binder transaction can carry.
                    byte[] _argXX = data.createByteArray();
                    int _result7 = updateFpga(_argXX);
                    reply.writeNoException();
                    reply.writeInt(_result7);
                    return true;

            }
            // Codes not listed here go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Affects every Proxy in the process, since the slot is static. Example: setDefaultImpl(a)
         * returns true; a later setDefaultImpl(b) returns false and a stays; setDefaultImpl(null)
         * on an empty slot returns false and leaves it empty.
         */
        public static boolean setDefaultImpl(ISpiInterface impl) {
            // Only the first non-null implementation is kept.
            if (Proxy.sDefaultImpl != null) {
                return false;
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Null until setDefaultImpl has accepted an implementation.
         */
        public static ISpiInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder object that clients hold.
            return (IBinder)this;
        }

        /**
         * Client-side implementation. Each method obtains request and reply parcels, writes the
         * token and arguments, and sends them with a blocking transact. It then reads the
         * exception header and the int result, and recycles both parcels in finally.
         */
        private static class Proxy implements ISpiInterface {

            /**
             * The remote binder that every call is sent through; asBinder returns it.
             */
            private IBinder mRemote;

            /**
             * Written only by Stub.setDefaultImpl, and consulted when transact returns false.
             */
            public static ISpiInterface sDefaultImpl;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int writeRegister(int addr, int data) throws RemoteException {
                // Pooled parcels. The finally block returns both to the pool on every exit,
                // including the early return to the default implementation.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(addr);
                    _data.writeInt(data);
                    // Flags 0 make this a two-way call, so the thread waits until the service has
                    // filled _reply.
                    boolean _status = mRemote.transact(TRANSACTION_writeRegister, _data, _reply, 0);
                    // False means the remote end did not handle the code. When a default
                    // implementation is set, the call is answered locally instead.
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            return getDefaultImpl().writeRegister(addr, data);
                        }
                    }
                    // Rethrows an exception that the service reported in place of
                    // writeNoException; otherwise it just consumes that header.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int readRegister(int addr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the address travels; the register value comes back as the int result.
                    _data.writeInt(addr);
                    boolean _status = mRemote.transact(TRANSACTION_readRegister, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            return getDefaultImpl().readRegister(addr);
                        }
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int writeRam(int addr, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(addr);
                    // A null array is encoded as length -1 and arrives at the service as null.
                    _data.writeByteArray(data);
                    boolean _status = mRemote.transact(TRANSACTION_writeRam, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            return getDefaultImpl().writeRam(addr, data);
                        }
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int readRam(int addr, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(addr);
                    // Only the buffer's length is sent, with -1 for null; its contents stay in
                    // this process.
                    if (data == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(data.length);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_readRam, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            return getDefaultImpl().readRam(addr, data);
                        }
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    // Copies the service's array into the caller's data. The lengths agree because
                    // the service allocated its array from data.length.
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int loadParamFromFlash() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // The request holds only the interface token.
                    boolean _status = mRemote.transact(TRANSACTION_loadParamFromFlash, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            return getDefaultImpl().loadParamFromFlash();
                        }
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int saveParamToFlash(int i, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(i);
                    // The index goes first, then the array, matching the read order in onTransact.
                    _data.writeByteArray(data);

                    boolean _status = mRemote.transact(TRANSACTION_saveParamToFlash, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            return getDefaultImpl().saveParamToFlash(i, data);
                        }
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int readDataFromFlash(int i, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(i);
                    // As in readRam, the buffer's length stands for the request, and its contents
                    // are not sent.
                    if (data == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(data.length);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_readDataFromFlash, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            return getDefaultImpl().readDataFromFlash(i, data);
                        }
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    // Fills data in place with the bytes the service returned.
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int saveRegisterToFlash() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(TRANSACTION_saveRegisterToFlash, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            return getDefaultImpl().saveRegisterToFlash();
                        }
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int updateFpga(byte[] binary) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The full image is copied into the request parcel.
                    _data.writeByteArray(binary);
                    boolean _status = mRemote.transact(TRANSACTION_updateFpga, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            return getDefaultImpl().updateFpga(binary);
                        }
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    int writeRegister(int addr, int data) throws RemoteException;

    int readRegister(int addr) throws RemoteException;

    int writeRam(int addr, byte[] data) throws RemoteException;

    /**
     * data is an out-buffer. Its length sets how many bytes are asked for, and through a proxy its
     * contents are replaced by what the service returns.
     */
    int readRam(int addr, byte[] data) throws RemoteException;

    int loadParamFromFlash() throws RemoteException;

    int saveParamToFlash(int i, byte[] data) throws RemoteException;

    /**
     * Same out-buffer contract as readRam, keyed by i instead of an address.
     */
    int readDataFromFlash(int i, byte[] data) throws RemoteException;

    int saveRegisterToFlash() throws RemoteException;

    int updateFpga(byte[] binary) throws RemoteException;

    /**
     * No-op implementation: every operation returns 0 and asBinder returns null, so it can fill
     * the default slot without any service behind it.
     */
    class Default implements ISpiInterface {

        @Override
        public int writeRegister(int addr, int data) throws RemoteException {
            return 0;
        }

        @Override
        public int readRegister(int addr) throws RemoteException {
            return 0;
        }

        @Override
        public int writeRam(int addr, byte[] data) throws RemoteException {
            return 0;
        }

        @Override
        public int readRam(int addr, byte[] data) throws RemoteException {
            return 0;
        }

        @Override
        public int loadParamFromFlash() throws RemoteException {
            return 0;
        }

        @Override
        public int saveParamToFlash(int i, byte[] data) throws RemoteException {
            return 0;
        }

        @Override
        public int readDataFromFlash(int i, byte[] data) throws RemoteException {
            return 0;
        }

        @Override
        public int saveRegisterToFlash() throws RemoteException {
            return 0;
        }

        @Override
        public int updateFpga(byte[] binary) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
