/*
 * Float window variant that can re-attach its root after removal and remembers whether cancel has
 * run.
 */
package nova.android.playcomponent.external.floatwindow;

import android.app.Application;

public class FloatWindowForUpdateImpl extends FloatWindowImpl {
    public FloatWindowForUpdateImpl(Application application, IServiceHandlerListener serviceHandlerListener) {
        super(application, serviceHandlerListener);
    }

    public FloatWindowForUpdateImpl(Application application, int windowType) {
        super(application, windowType);
    }

    /**
     * Re-adds the root with the stored mLayoutParams only while it is detached, so calling it when
     * already shown does not add it twice.
     */
    public void reShow() {
        if (mLayoutRoot.getParent() == null) {
            mWindowManager.addView(mLayoutRoot, mLayoutParams);
        }
    }

    private boolean isCanceled;

    @Override
    public void cancel() {
        super.cancel();
        // The flag is set even when the parent's removal failed, because super.cancel logs its
        // exceptions instead of throwing them.
        isCanceled = true;
    }

    public boolean isCanceled() {
        return isCanceled;
    }
}
