package nova.android.playcomponent;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface the player calls back into the host through (registered with
 * IPlayerBinder.registerCallBack). Stub and Proxy must agree on transaction codes, the descriptor
 * and the order of written fields.
 */
public interface IScreenCallback extends IInterface {
    boolean reportPlayerWaring(String programId, String mediaId, int errorType, String info) throws RemoteException;

    void sendPlayLog(String playLogPath) throws RemoteException;

    void setSpotState(int state) throws RemoteException;

    boolean isSyncPlay() throws RemoteException;

    String getMachineType() throws RemoteException;

    String getProductName() throws RemoteException;

    void startPlayer() throws RemoteException;

    Rect getDisplayRect() throws RemoteException;

    String getRTMedia() throws RemoteException;

    void updateCheckError(int ret) throws RemoteException;

    String getMediaInfo(String path) throws RemoteException;

    void setOrRemovePlayVideo(String path, boolean isAdd) throws RemoteException;

    String getFontType(String name) throws RemoteException;

    boolean isNetOpen() throws RemoteException;

    /**
     * Host-side base: subclasses implement the methods, and onTransact unpacks incoming parcels
     * into calls to them.
     */
    public static abstract class Stub extends Binder implements IScreenCallback {
        /**
         * The Proxy writes this as the interface token and enforceInterface checks it. Both sides
         * must use exactly this string.
         */
        private static final String DESCRIPTOR = "nova.android.playcomponent.IScreenCallback";
        /**
         * Codes start at 1 (IBinder.FIRST_CALL_TRANSACTION) and must stay contiguous. onTransact
         * range-checks the first and last, and its default branch stands for the last.
         */
        static final int TRANSACTION_reportPlayerWaring = 1;
        static final int TRANSACTION_sendPlayLog = 2;
        static final int TRANSACTION_setSpotState = 3;
        static final int TRANSACTION_isSyncPlay = 4;
        static final int TRANSACTION_getMachineType = 5;
        static final int TRANSACTION_getProductName = 6;
        static final int TRANSACTION_startPlayer = 7;
        static final int TRANSACTION_getDisplayRect = 8;
        static final int TRANSACTION_getRTMedia = 9;
        static final int TRANSACTION_updateCheckError = 10;
        static final int TRANSACTION_getMediaInfo = 11;
        static final int TRANSACTION_setOrRemovePlayVideo = 12;
        static final int TRANSACTION_getFontType = 13;
        static final int TRANSACTION_isNetOpen = 14;

        public Stub() {
            // Attaching itself makes queryLocalInterface return this Stub, so callers in the same
            // process skip parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; in the same process the Stub itself is returned, otherwise a
         * Proxy that marshals the calls.
         */
        public static IScreenCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IScreenCallback ? (IScreenCallback) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This query carries no interface token, so it is answered before enforceInterface.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1..14 fall to Binder's own handling. A new code after 14 must also
            // raise this bound.
            if (code < TRANSACTION_reportPlayerWaring || code > TRANSACTION_isNetOpen) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's token names another interface, before any
            // argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_reportPlayerWaring: {
                    // Arguments are read in exactly the order the Proxy writes them. Java
                    // evaluates them left to right.
                    boolean result = reportPlayerWaring(data.readString(), data.readString(), data.readInt(), data.readString());
                    // The header must come before the result, because the Proxy's readException
                    // consumes it first.
                    reply.writeNoException();
                    // Booleans travel as 1 or 0. The Proxy treats any nonzero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendPlayLog:
                    sendPlayLog(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setSpotState:
                    setSpotState(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isSyncPlay: {
                    boolean result = isSyncPlay();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getMachineType:
                    String machineType = getMachineType();
                    reply.writeNoException();
                    reply.writeString(machineType);
                    return true;
                case TRANSACTION_getProductName:
                    String productName = getProductName();
                    reply.writeNoException();
                    reply.writeString(productName);
                    return true;
                case TRANSACTION_startPlayer:
                    startPlayer();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDisplayRect: {
                    Rect rect = getDisplayRect();
                    reply.writeNoException();
                    // A null rect travels as 0, a rect as 1 followed by its fields.
                    if (rect != null) {
                        // 1 marks a present rect and its fields follow. The Proxy reads this
                        // marker before creating the Rect.
                        reply.writeInt(1);
                        rect.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getRTMedia:
                    String media = getRTMedia();
                    reply.writeNoException();
                    reply.writeString(media);
                    return true;
                case TRANSACTION_updateCheckError:
                    updateCheckError(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getMediaInfo:
                    String mediaInfo = getMediaInfo(data.readString());
                    reply.writeNoException();
                    reply.writeString(mediaInfo);
                    return true;
                case TRANSACTION_setOrRemovePlayVideo:
                    // isAdd arrives as an int, and any nonzero value counts as true.
                    setOrRemovePlayVideo(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getFontType:
                    String font = getFontType(data.readString());
                    reply.writeNoException();
                    reply.writeString(font);
                    return true;
                // Only TRANSACTION_isNetOpen reaches here, given the range check above.
                default: {
                    boolean result = isNetOpen();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
        }

        /**
         * Client side: marshals each call into a Parcel and sends it to the remote binder.
         */
        private static class Proxy implements IScreenCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this Proxy, so callers can register death links
                // or pass it on.
                return mRemote;
            }

            /**
             * Writes the descriptor, lets the writer add the arguments, sends the call and hands
             * back the reply, its exception header read; the caller recycles it.
             */
            private Parcel call(int code, ParcelWriter writer) throws RemoteException {
                // data is always recycled here. reply is recycled here only on failure; on success
                // the caller owns it.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (writer != null) {
                        writer.write(data);
                    }
                    // Flag 0 makes the call synchronous. The calling thread blocks until the host
                    // has replied.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the remote side wrote in place of writeNoException.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private boolean callBoolean(int code, ParcelWriter writer) throws RemoteException {
                Parcel reply = call(code, writer);
                try {
                    // Reads the 1/0 int written by the Stub.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            private String callString(int code, ParcelWriter writer) throws RemoteException {
                Parcel reply = call(code, writer);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            private void callVoid(int code, ParcelWriter writer) throws RemoteException {
                // Void calls still wait for the reply and its exception header, then drop it.
                call(code, writer).recycle();
            }

            @Override
            public boolean reportPlayerWaring(String programId, String mediaId, int errorType, String info) throws RemoteException {
                // The write order must match the reads in onTransact: string, string, int, string.
                return callBoolean(TRANSACTION_reportPlayerWaring, data -> {
                    data.writeString(programId);
                    data.writeString(mediaId);
                    data.writeInt(errorType);
                    data.writeString(info);
                });
            }

            @Override
            public void sendPlayLog(String playLogPath) throws RemoteException {
                callVoid(TRANSACTION_sendPlayLog, data -> data.writeString(playLogPath));
            }

            @Override
            public void setSpotState(int state) throws RemoteException {
                callVoid(TRANSACTION_setSpotState, data -> data.writeInt(state));
            }

            @Override
            public boolean isSyncPlay() throws RemoteException {
                return callBoolean(TRANSACTION_isSyncPlay, null);
            }

            @Override
            public String getMachineType() throws RemoteException {
                return callString(TRANSACTION_getMachineType, null);
            }

            @Override
            public String getProductName() throws RemoteException {
                return callString(TRANSACTION_getProductName, null);
            }

            @Override
            public void startPlayer() throws RemoteException {
                callVoid(TRANSACTION_startPlayer, null);
            }

            @Override
            public Rect getDisplayRect() throws RemoteException {
                Parcel reply = call(TRANSACTION_getDisplayRect, null);
                try {
                    // Reads the Stub's 0/1 marker. 0 gives null and no Rect fields are read.
                    return reply.readInt() != 0 ? Rect.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getRTMedia() throws RemoteException {
                return callString(TRANSACTION_getRTMedia, null);
            }

            @Override
            public void updateCheckError(int ret) throws RemoteException {
                callVoid(TRANSACTION_updateCheckError, data -> data.writeInt(ret));
            }

            @Override
            public String getMediaInfo(String path) throws RemoteException {
                return callString(TRANSACTION_getMediaInfo, data -> data.writeString(path));
            }

            @Override
            public void setOrRemovePlayVideo(String path, boolean isAdd) throws RemoteException {
                callVoid(TRANSACTION_setOrRemovePlayVideo, data -> {
                    data.writeString(path);
                    // Written as 1 or 0, matching the Stub's nonzero check.
                    data.writeInt(isAdd ? 1 : 0);
                });
            }

            @Override
            public String getFontType(String name) throws RemoteException {
                return callString(TRANSACTION_getFontType, data -> data.writeString(name));
            }

            @Override
            public boolean isNetOpen() throws RemoteException {
                return callBoolean(TRANSACTION_isNetOpen, null);
            }
        }

        /**
         * Lambda target for writing the arguments. A null writer means the call sends only the
         * token.
         */
        private interface ParcelWriter {
            void write(Parcel data);
        }
    }
}
