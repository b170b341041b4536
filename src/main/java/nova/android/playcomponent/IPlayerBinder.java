/*
 * Defines a Binder interface for controlling playback across processes. Callers obtain an
 * IPlayerBinder from Stub.asInterface, which is either the local Stub itself or a Proxy that
 * writes each call into a Parcel and sends it through IBinder.transact. On the serving side,
 * Stub.onTransact checks the interface token, reads the arguments in the order the Proxy wrote
 * them, calls the concrete implementation, and writes back a no-exception marker and the result. A
 * process-wide fallback held in Proxy.sDefaultImpl can answer a call when transact reports it
 * unhandled, and Default offers a do-nothing implementation.
 */
package nova.android.playcomponent;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IPlayerBinder extends IInterface {
    /**
     * Returns the implementation's boolean, which crosses the process boundary as the int 1 or 0.
     */
    boolean startPlay(String id, List<String> spotIds) throws RemoteException;

    boolean pausePlay() throws RemoteException;

    boolean resumePlay() throws RemoteException;

    boolean stopPlay() throws RemoteException;

    /**
     * The three arguments are sent as string, list, string in exactly this order, so reordering
     * them means changing both Proxy and onTransact.
     */
    boolean startSpot(String scenePlanId, List<String> spotIds, String spotId) throws RemoteException;

    boolean stopSpot() throws RemoteException;

    /**
     * Has the same argument shape as startSpot: plan id, spot id list, then a part id, sent under
     * code 7.
     */
    boolean updateMultiPart(String scenePlanId, List<String> spotIds, String partId) throws RemoteException;

    /**
     * Sends the callback's binder across, so the serving process can call back into the caller.
     * Nothing is returned besides a possible exception.
     */
    void registerCallBack(IScreenCallback callBack) throws RemoteException;

    /**
     * The flag is sent as an int, 1 for true and 0 for false.
     */
    void setNeedJudgeSpec(boolean need) throws RemoteException;

    /**
     * The only method that returns an int instead of a boolean, and the value is passed back as
     * is.
     */
    int judgeSpec(String tar, List<String> allSpotMonitoringIds) throws RemoteException;


    /**
     * Base class for a serving implementation. Being a Binder, it can be handed out as a service's
     * IBinder and receives incoming calls in onTransact.
     */
    public static abstract class Stub extends Binder implements IPlayerBinder {
        /**
         * The interface token written by every Proxy call and checked by enforceInterface. The
         * same string also appears as a literal throughout the file, so any change must be made in
         * every place.
         */
        private static final String DESCRIPTOR = "nova.android.playcomponent.IPlayerBinder";
        /**
         * One transaction code per method. onTransact and Proxy use the same numbers as literals,
         * and a call reaches the right method only while the Proxy's code and the switch case
         * agree.
         */
        static final int TRANSACTION_startPlay = 1;
        static final int TRANSACTION_pausePlay = 2;
        static final int TRANSACTION_resumePlay = 3;
        static final int TRANSACTION_stopPlay = 4;
        static final int TRANSACTION_startSpot = 5;
        static final int TRANSACTION_stopSpot = 6;
        static final int TRANSACTION_updateMultiPart = 7;
        static final int TRANSACTION_registerCallBack = 8;
        static final int TRANSACTION_setNeedJudgeSpec = 9;
        static final int TRANSACTION_judgeSpec = 10;

        /**
         * Registers this object as the local implementation under the descriptor. This is what
         * lets asInterface find it through queryLocalInterface within the same process.
         */
        public Stub() {
            this.attachInterface(this, "nova.android.playcomponent.IPlayerBinder");
        }

        /**
         * Turns a raw IBinder into an IPlayerBinder. A null binder gives null, a binder from this
         * process gives the Stub itself so calls skip parceling, and any other binder is wrapped
         * in a new Proxy.
         */
        public static IPlayerBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("nova.android.playcomponent.IPlayerBinder");
                return iin != null && iin instanceof IPlayerBinder ? (IPlayerBinder) iin : new Proxy(obj);
            }
        }

        /**
         * Dispatches an incoming call by its code. Each case checks the token, reads the arguments
         * in write order, calls the method, and writes the no-exception marker and the result. It
         * returns true to mark the code as handled, and unknown codes fall through to Binder's own
         * handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result;
            switch (code) {
                case 1:
                    data.enforceInterface("nova.android.playcomponent.IPlayerBinder");
                    result = this.startPlay(data.readString(), data.createStringArrayList());
                    reply.writeNoException();
                    // The boolean is encoded as 1 or 0, and Proxy decodes any non-zero int as
                    // true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("nova.android.playcomponent.IPlayerBinder");
                    result = this.pausePlay();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface("nova.android.playcomponent.IPlayerBinder");
                    result = this.resumePlay();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface("nova.android.playcomponent.IPlayerBinder");
                    result = this.stopPlay();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 5:
                    data.enforceInterface("nova.android.playcomponent.IPlayerBinder");
                    // Reads string, string list, string, matching the write order in
                    // Proxy.startSpot. A Parcel has no field names, so any mismatch would silently
                    // shift the values.
                    result = this.startSpot(data.readString(), data.createStringArrayList(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 6:
                    data.enforceInterface("nova.android.playcomponent.IPlayerBinder");
                    result = this.stopSpot();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 7:
                    data.enforceInterface("nova.android.playcomponent.IPlayerBinder");
                    result = this.updateMultiPart(data.readString(), data.createStringArrayList(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 8:
                    data.enforceInterface("nova.android.playcomponent.IPlayerBinder");
                    // The callback arrives as a strong binder and is wrapped back into an
                    // IScreenCallback before it reaches the implementation.
                    this.registerCallBack(IScreenCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface("nova.android.playcomponent.IPlayerBinder");
                    // Any non-zero int is read as true.
                    this.setNeedJudgeSpec(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface("nova.android.playcomponent.IPlayerBinder");
                    // Unlike the boolean cases, the int result is written unchanged rather than as
                    // a 1 or 0 flag.
                    int _result = this.judgeSpec(data.readString(), data.createStringArrayList());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                // This literal equals IBinder.INTERFACE_TRANSACTION, the code used to ask a binder
                // for its descriptor. The reply is only the descriptor string, and the token is
                // not checked.
                case 1598968902:
                    reply.writeString("nova.android.playcomponent.IPlayerBinder");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Stores the fallback only once: the first non-null value wins, and later calls return
         * false, as does passing null. The field is static, so one fallback serves every Proxy in
         * the process.
         */
        public static boolean setDefaultImpl(IPlayerBinder impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IPlayerBinder getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The stub is its own binder, so handing it out gives callers this object.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side implementation for binders owned by another process. Each method writes the
         * token and arguments into a fresh Parcel, sends it with transact, and decodes the reply.
         */
        private static class Proxy implements IPlayerBinder {
            private IBinder mRemote;
            /**
             * The fallback consulted when transact returns false, set only through
             * Stub.setDefaultImpl.
             */
            public static IPlayerBinder sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public boolean startPlay(String scenePlanId, List<String> spotMonitoringIds) throws RemoteException {
                // Both parcels come from Parcel's pool and are recycled in the finally block
                // whatever happens, including when readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("nova.android.playcomponent.IPlayerBinder");
                    _data.writeString(scenePlanId);
                    _data.writeStringList(spotMonitoringIds);
                    // A flags value of 0 makes this a call that waits for the reply. If transact
                    // reports the code unhandled and a fallback exists, the fallback answers
                    // instead; otherwise the reply is decoded.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().startPlay(scenePlanId, spotMonitoringIds);
                    }

                    // Rethrows any exception the serving side wrote into the reply. It must run
                    // before the result is read, because the exception marker comes first in the
                    // parcel.
                    _reply.readException();
                    // Any non-zero int counts as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean pausePlay() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("nova.android.playcomponent.IPlayerBinder");
                    if (!this.mRemote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().pausePlay();
                    }

                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean resumePlay() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("nova.android.playcomponent.IPlayerBinder");
                    if (!this.mRemote.transact(3, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().resumePlay();
                    }

                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean stopPlay() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("nova.android.playcomponent.IPlayerBinder");
                    if (!this.mRemote.transact(4, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().stopPlay();
                    }

                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean startSpot(String scenePlanId, List<String> spotMonitoringIds, String spotId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("nova.android.playcomponent.IPlayerBinder");
                    _data.writeString(scenePlanId);
                    _data.writeStringList(spotMonitoringIds);
                    // Written after the list, to match the read order in onTransact case 5.
                    _data.writeString(spotId);
                    if (!this.mRemote.transact(5, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().startSpot(scenePlanId, spotMonitoringIds, spotId);
                    }

                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean stopSpot() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("nova.android.playcomponent.IPlayerBinder");
                    if (!this.mRemote.transact(6, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().stopSpot();
                    }

                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean updateMultiPart(String scenePlanId, List<String> spotMonitoringIds, String spotId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("nova.android.playcomponent.IPlayerBinder");
                    _data.writeString(scenePlanId);
                    _data.writeStringList(spotMonitoringIds);
                    _data.writeString(spotId);
                    if (!this.mRemote.transact(7, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().updateMultiPart(scenePlanId, spotMonitoringIds, spotId);
                    }

                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallBack(IScreenCallback call) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("nova.android.playcomponent.IPlayerBinder");
                    // A null callback is sent as a null binder rather than failing on asBinder.
                    _data.writeStrongBinder(call != null ? call.asBinder() : null);
                    // The condition is inverted compared with the boolean methods. If the call was
                    // handled, or no fallback exists, the reply is checked for an exception and
                    // the method returns; only an unhandled code with a fallback reaches the
                    // delegation below.
                    if (this.mRemote.transact(8, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().registerCallBack(call);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void setNeedJudgeSpec(boolean need) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("nova.android.playcomponent.IPlayerBinder");
                    // Encoded as 1 or 0, to match the readInt() != 0 check in onTransact case 9.
                    _data.writeInt(need ? 1 : 0);
                    if (this.mRemote.transact(9, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().setNeedJudgeSpec(need);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }


            public int judgeSpec(String sen, List<String> ids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("nova.android.playcomponent.IPlayerBinder");
                    _data.writeString(sen);
                    _data.writeStringList(ids);
                    // Uses the same fallback rule as the boolean methods, with code 10.
                    if (!this.mRemote.transact(10, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().judgeSpec(sen, ids);
                    }

                    _reply.readException();
                    // Returned as the raw int, not converted to a boolean.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the remote binder, not this proxy. Passing the proxy to asInterface or
             * writeStrongBinder therefore refers to the original remote object.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Gives the same descriptor that the stub registers and that onTransact returns for
             * the descriptor query.
             */
            public String getInterfaceDescriptor() {
                return "nova.android.playcomponent.IPlayerBinder";
            }
        }
    }

    /**
     * A no-op implementation: every boolean method reports false, judgeSpec reports 0, the void
     * methods do nothing, and asBinder returns null. As a class nested in an interface it is
     * implicitly public and static, so it can be created directly, for example as the argument to
     * Stub.setDefaultImpl.
     */
    class Default implements IPlayerBinder {
        @Override
        public boolean startPlay(String scenePlanId, List<String> spotMonitoringIds) throws RemoteException {
            return false;
        }

        @Override
        public boolean pausePlay() throws RemoteException {
            return false;
        }

        @Override
        public boolean resumePlay() throws RemoteException {
            return false;
        }

        @Override
        public boolean stopPlay() throws RemoteException {
            return false;
        }

        @Override
        public boolean startSpot(String scenePlanId, List<String> spotMonitoringIds, String spotId) throws RemoteException {
            return false;
        }

        @Override
        public boolean stopSpot() throws RemoteException {
            return false;
        }

        @Override
        public boolean updateMultiPart(String scenePlanId, List<String> spotMonitoringIds, String partId) throws RemoteException {
            return false;
        }

        @Override
        public void registerCallBack(IScreenCallback callBack) throws RemoteException {

        }

        @Override
        public void setNeedJudgeSpec(boolean need) throws RemoteException {

        }

        @Override
        public int judgeSpec(String tar, List<String> allSpotMonitoringIds) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
