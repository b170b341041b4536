/*
 * Routes showColor and cancel to one static IFloatWindow set through setFloatWindowImpl. Each call
 * does nothing when none is set, and a RemoteException is logged instead of being passed on.
 */
package nova.android.playerapi.floatwindow;

import android.graphics.Rect;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

public class FloatWindowManager {
    private static final String TAG = FloatWindowManager.class.getSimpleName();

    public static IFloatWindow mFloatWindowImpl;

    private static FloatWindowManager mFloatWindowManager = null;

    private FloatWindowManager() {

    }

    public static void setFloatWindowImpl(IFloatWindow impl) {
        mFloatWindowImpl = impl;
    }

    public static FloatWindowManager getInstance() {
        return mFloatWindowManager == null ? new FloatWindowManager() : mFloatWindowManager;
    }

    public void showColor(int color, Rect rect) {
        try {
            // A proxy-backed implementation reads the reply rectangle into this object, so it must
            // not be null; an empty Rect is passed instead.
            if (rect == null) {
                rect = new Rect();
            }

            if (mFloatWindowImpl != null) {
                mFloatWindowImpl.showColor(color, rect);
            }
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void addView(int layer, View v) {

    }

    public void cancel() {
        try {
            if (mFloatWindowImpl != null) {
                mFloatWindowImpl.cancel();
            }
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
