/*
 * Defines a binder interface with one call that hands back an IPlayerManager. Stub is the service
 * side: onTransact unpacks incoming transactions, calls the implementation's getPlayerManager and
 * writes the result as a binder. asInterface gives a caller either the local object, when it is
 * registered in the same process, or a Proxy that packs the call into a Parcel and sends it over
 * the binder. A process-wide fallback set through setDefaultImpl answers for the remote side when
 * a transaction is not handled.
 */
package nova.android.playerapi.player.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPlayService extends IInterface
{
    IPlayerManager getPlayerManager() throws RemoteException;

    public static abstract class Stub extends Binder implements IPlayService {
        public Stub() {
            this.attachInterface(this, "nova.android.playerapi.player.aidl.IPlayService");
        }

        /**
         * Returns null for a null binder, the local implementation when queryLocalInterface finds
         * one under this descriptor, and otherwise a new Proxy wrapping the binder.
         */
        public static IPlayService asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface("nova.android.playerapi.player.aidl.IPlayService");
            if(iin != null && iin instanceof IPlayService) {
                return (IPlayService)iin;
            }

            return new Proxy(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // 1598968902 is INTERFACE_TRANSACTION
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }

                reply.writeString("nova.android.playerapi.player.aidl.IPlayService");
                return true;
            }

            // Checks that the caller wrote this interface's token first, which the Proxy does
            // before every call. The manager's binder, or null, goes after the no-exception
            // marker, matching the order the Proxy reads them.
            data.enforceInterface("nova.android.playerapi.player.aidl.IPlayService");
            IPlayerManager playerManager = this.getPlayerManager();
            reply.writeNoException();
            reply.writeStrongBinder(playerManager != null ? playerManager.asBinder() : null);
            return true;
        }

        static final int TRANSACTION_getPlayerManager = 1;
        private static final String DESCRIPTOR = "nova.android.playerapi.player.aidl.IPlayService";

        /**
         * Only the first non-null implementation is kept; later calls, and any null argument,
         * return false and change nothing.
         */
        public static boolean setDefaultImpl(IPlayService impl) {
            if(Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }

            return false;
        }

        public static IPlayService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IPlayService
        {
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return "nova.android.playerapi.player.aidl.IPlayService";
            }

            public IPlayerManager getPlayerManager() throws RemoteException {
                IPlayerManager result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("nova.android.playerapi.player.aidl.IPlayService");
                    // The reply is read when the remote handled the transaction or when no
                    // fallback is set; only an unhandled transaction with a fallback present
                    // delegates to it.
                    if(this.mRemote.transact(1, data, reply, 0) || IPlayService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = IPlayerManager.Stub.asInterface(reply.readStrongBinder());
                        return result;
                    }

                    result = IPlayService.Stub.getDefaultImpl().getPlayerManager();
                    return result;
                }
                finally {
                    // Both parcels come from a pool and are recycled whether the call returns or
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            private IBinder mRemote;
            public static IPlayService sDefaultImpl;
        }

    }

    /**
     * Answers null from both methods, so it can serve as a fallback that does nothing.
     */
    public static class Default implements IPlayService {
        public Default() {
        }

        public IBinder asBinder() {
            return null;
        }

        public IPlayerManager getPlayerManager() throws RemoteException {
            return null;
        }
    }

}
