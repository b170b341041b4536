/*
 * Static relay that passes colour and cancel requests to the IFloatWindow last given to
 * setFloatWindowImpl; calls do nothing while none is set.
 */
package nova.android.playcomponent.external.floatwindow;

import android.graphics.Rect;
import android.view.View;

public class FloatWindowManager {
    private static final String TAG = FloatWindowManager.class.getSimpleName();

    public static IFloatWindow mFloatWindowImpl;

    private FloatWindowManager() {
    }
    public static void setFloatWindowImpl(IFloatWindow impl) {
        mFloatWindowImpl = impl;
    }
    private static FloatWindowManager mFloatWindowManager = null;

    public static FloatWindowManager getInstance() {
        if (mFloatWindowManager == null) {
            return new FloatWindowManager();
        }
        return mFloatWindowManager;
    }

    public void addView(int layer, View newView) {
    }

    public void showColor(int color, Rect rect) {
        // A null rect is replaced with an empty Rect, so implementations always receive a non-null
        // one.
        if (rect == null) {
            rect = new Rect();
        }
        if (mFloatWindowImpl != null) {
            mFloatWindowImpl.showColor(color, rect);
        }
    }

    public void cancel() {
        if (mFloatWindowImpl != null) {
            mFloatWindowImpl.cancel();
        }
    }
}
