/*
 * Extends the single float window with a cancelled flag and a way to re-attach its root after
 * cancel, so the same instance can be shown again.
 */
package nova.platform.terminal.floatwindow;

import android.app.Application;
import android.os.RemoteException;

public class FloatWindowForUpdateImpl extends FloatWindowImpl {

    public FloatWindowForUpdateImpl(Application application, int windowType) {
        super(application, windowType);
    }

    /**
     * 重新显示浮窗，只针对刷新悬浮窗ui有效
     */
    public void reShow() {
        // Re-adds the root only when it is detached, using mLayoutParams from the last
        // changeLayoutParams rather than a dragged position; isCanceled stays true afterwards.
        if (mLayoutRoot.getParent() == null) {
            mWindowManager.addView(mLayoutRoot, mLayoutParams);
        }
    }

    private boolean isCanceled;
    @Override
    public void cancel() throws RemoteException{
        super.cancel();
        isCanceled = true;
    }
    public boolean isCanceled () {
        return isCanceled;
    }


}
