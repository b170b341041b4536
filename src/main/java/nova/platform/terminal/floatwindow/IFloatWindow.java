/*
 * Declares the two calls a float window takes over Binder, and a Stub that unpacks incoming
 * transactions into them. Each transaction is matched by its code, checked against DESCRIPTOR,
 * run, then answered with a no-exception marker. The descriptor string and the codes must match
 * those used by the calling side.
 */
package nova.platform.terminal.floatwindow;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IFloatWindow extends IInterface {
    void showColor(int color, Rect position) throws RemoteException;
    void cancel() throws RemoteException;

    abstract class Stub extends Binder implements IFloatWindow {
        private static final String DESCRIPTOR = "nova.platform.terminal.floatwindow.IFloatWindow";
        static final int TRANSACTION_showColor = 1;
        static final int TRANSACTION_cancel = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that a same-process queryLocalInterface
            // returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's interface query with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_showColor:
                    // Throws SecurityException if the token the caller wrote differs from
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int color = data.readInt();
                    Rect position = new Rect();
                    this.showColor(color, position);
                    reply.writeNoException();
                    if ((position != null)) {
                        // The 1 flag tells the reader that a Rect follows, written as a return
                        // value.
                        reply.writeInt(1);
                        position.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_cancel:
                    data.enforceInterface(DESCRIPTOR);
                    this.cancel();
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

    }
}
