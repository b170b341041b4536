/*
 * Defines a Binder interface with two calls, toggling synchronous play and restarting the player,
 * plus the Stub and Proxy pair that carries them between processes. A caller turns an IBinder into
 * an IPlayerManager through asInterface. A Proxy writes the interface token and arguments into a
 * Parcel and transacts by code. The Stub's onTransact checks the token, reads the arguments in the
 * same order, calls the local implementation, and writes back the exception status and any result.
 * Proxy and Stub must agree on the codes and the parcel layout.
 */
package nova.android.playerapi.player.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the player's manager, handed out by IPlayService.getPlayerManager: switches
 * synchronous play and restarts the player.
 */
public interface IPlayerManager extends IInterface{

	boolean setSynPlayStatus(boolean is_synplay) throws RemoteException;
	
	void restart() throws RemoteException;

	public static abstract class Stub extends Binder implements IPlayerManager {
		private static final String DESCRIPTOR = "nova.android.playerapi.player.aidl.IPlayerManager";
		/**
		 * Both sides dispatch on these codes, so renumbering only one of them sends calls to the
		 * wrong method or to the default branch.
		 */
		static final int TRANSACTION_setSynPlayStatus = 1;
		static final int TRANSACTION_restart = 2;

		public Stub() {
			// Registering under DESCRIPTOR lets queryLocalInterface return this object to callers
			// in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null; in the same process the Stub itself, else a Proxy.
		 */
		public static IPlayerManager asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return iin instanceof IPlayerManager ? (IPlayerManager) iin : new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_setSynPlayStatus:
					data.enforceInterface(DESCRIPTOR);
					// Booleans travel as ints, and any nonzero value reads as true, which matches
					// the Proxy's 1 or 0.
					boolean result = setSynPlayStatus(data.readInt() != 0);
					// The status must be written before the result, because the Proxy calls
					// readException before readInt.
					reply.writeNoException();
					reply.writeInt(result ? 1 : 0);
					return true;
				case TRANSACTION_restart:
					data.enforceInterface(DESCRIPTOR);
					restart();
					reply.writeNoException();
					return true;
				default:
					// Unknown codes fall back to Binder's default handling.
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements IPlayerManager {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public boolean setSynPlayStatus(boolean is_synplay) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(is_synplay ? 1 : 0);
					mRemote.transact(TRANSACTION_setSynPlayStatus, data, reply, 0);
					// Rethrows any exception the remote side recorded before the result is read.
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					// Pooled parcels are recycled in finally, so they are returned even when
					// transact throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void restart() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes this a blocking call that waits for the remote side to finish.
					mRemote.transact(TRANSACTION_restart, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
