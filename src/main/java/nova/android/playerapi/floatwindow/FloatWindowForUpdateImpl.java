/*
 * Adds a canceled flag and a way to attach the window again after cancel. The parent cancel
 * catches its own exceptions, so the flag is set even when detaching the window failed.
 */
package nova.android.playerapi.floatwindow;

import android.app.Application;
import android.os.RemoteException;

public class FloatWindowForUpdateImpl extends FloatWindowImpl {

    private boolean isCanceled;

    public FloatWindowForUpdateImpl(Application application, IServiceHandlerListener listener) {
        super(application, listener);
    }

    public FloatWindowForUpdateImpl(Application application, int layoutParamsType) {
        super(application, layoutParamsType);
    }

    /**
     * Re-adds the root only when it has no parent, using the last stored mLayoutParams, so calling
     * this while the window is shown does nothing.
     */
    public void reShow() {
        if (mLayoutRoot.getParent() == null) {
            mWindowManager.addView(mLayoutRoot, mLayoutParams);
        }
    }

    @Override
    public void cancel() throws RemoteException {
        super.cancel();
        isCanceled = true;
    }

    public boolean isCanceled() {
        return isCanceled;
    }
}
