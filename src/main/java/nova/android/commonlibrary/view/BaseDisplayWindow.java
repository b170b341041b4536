/*
 * Shows one caller-supplied view in a floating overlay window placed at a given screen rectangle,
 * reusing a single FrameLayout container for every call. show replaces the container's child and
 * then either attaches the container to the WindowManager or, if it is already attached, only
 * moves and resizes it. hide detaches it again. The isShow flag records whether the container is
 * attached, which keeps addView from running twice on the same container and removeView from
 * running on a detached one.
 */
package nova.android.commonlibrary.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 公共显示窗口
 */
public class BaseDisplayWindow {

    protected Context mContext;
    protected WindowManager mWindowManager = null;
    protected FrameLayout frameLayout = null;

    private boolean isShow = false;

    public BaseDisplayWindow(Context context) {
        // The application context is used so the window does not keep the caller's activity alive.
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        frameLayout = new FrameLayout(mContext);
    }

    public void show(View view, Rect rect) {
        // Clearing first keeps exactly one child in the container; adding a view that still has
        // another parent throws IllegalStateException.
        frameLayout.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(view, params);

        // A Rect(100, 50, 500, 350) becomes x=100, y=50, width=400, height=300.
        WindowManager.LayoutParams layoutParams = getWindowLayoutParams(rect.left, rect.top, rect.width(), rect.height());
        // The first show attaches the container; later calls only apply the new position and size
        // to the existing window.
        if (!isShow) {
            mWindowManager.addView(frameLayout, layoutParams);
            isShow = true;
        } else {
            mWindowManager.updateViewLayout(frameLayout, layoutParams);
        }
    }

    public void hide() {
        // Calling hide before show, or twice, returns here instead of asking the WindowManager to
        // remove a view it does not hold.
        if (!isShow) {
            return;
        }
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
        if (mWindowManager != null) {
            mWindowManager.removeView(frameLayout);
        }
        isShow = false;
    }

    public boolean isShow() {
        return isShow;
    }

    private WindowManager.LayoutParams getWindowLayoutParams(int x, int y, int w, int h) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // An overlay window type, which on Android needs the draw-over-other-apps permission.
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;

        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        // Not focusable, so key input keeps going to the window underneath while the overlay is
        // shown.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        // With left/top gravity, x and y are offsets from the top-left corner of the screen.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = x;
        params.y = y;
        params.width = w;
        params.height = h;
        return params;
    }
}
