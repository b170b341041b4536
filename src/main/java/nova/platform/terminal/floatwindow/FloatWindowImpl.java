/*
 * Owns one draggable system-level window whose root is a black FrameLayout, added to the
 * WindowManager as soon as the object is built. Callers size and place it through
 * changeLayoutParams, fill it with addView and removeAllViews, and close it with cancel, which is
 * also reachable over Binder. Binder calls to showColor and cancel are forwarded to an optional
 * listener. Touch drags move the window by rebuilding default parameters with the stored size and
 * a new x,y, while mWidth and mHeight hold the size that every rebuild reuses.
 */
package nova.platform.terminal.floatwindow;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import nova.publ.trace.Logger;

/**
 * 悬浮窗只有一个的实现类
 */
public class FloatWindowImpl extends IFloatWindow.Stub {
    public static final String TAG = FloatWindowImpl.class.getSimpleName();
    private final Application mApplication;

    protected final WindowManager mWindowManager;
    /**
     * These hold the last raw screen touch position and the touch point inside the view at
     * ACTION_DOWN; their difference is the window's top-left during a drag.
     */
    private float mRawX = 0;
    private float mRawY = 0;
    private float mStartX = 0;
    private float mStartY = 0;
    /**
     * Window size reused by getDefaultParams, where 0 means WRAP_CONTENT; only changeLayoutParams
     * sets it.
     */
    protected int mWidth = 0;
    protected int mHeight = 0;
    private boolean isDrag = true;

    protected final FrameLayout mLayoutRoot;
    /**
     * Parameters the window was last added or resized with; drags do not update it.
     */
    protected WindowManager.LayoutParams mLayoutParams;
    private int mWindowType;

    private IServiceHandlerListener mServiceHandlerListener;

    public FloatWindowImpl(Application application, int windowType) {
        mApplication = application;
        mWindowManager = (WindowManager) mApplication.getSystemService(Context.WINDOW_SERVICE);
        mLayoutRoot = new FrameLayout(mApplication.getApplicationContext());
        mLayoutRoot.setBackgroundColor(0xFF000000);
        mWindowType = windowType;
        mLayoutParams = getDefaultParams();
        // The window is added here, before any size is known, so it first wraps its content at
        // 0,0.
        mWindowManager.addView(mLayoutRoot, mLayoutParams);
        mLayoutRoot.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isDrag) {
                    mRawX = event.getRawX();
                    mRawY = event.getRawY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // This is the finger's offset inside the window, e.g. 10,20. With raw
                            // 110,220 on a later move, the window goes to 100,200, so the same
                            // point stays under the finger.
                            mStartX = event.getX();
                            mStartY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            updateWindowPosition();
                            break;
                        case MotionEvent.ACTION_UP:
                            updateWindowPosition();
                            break;
                    }
                    // Consuming the DOWN event keeps the gesture's MOVE and UP events coming to
                    // this listener.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    protected WindowManager.LayoutParams getDefaultParams() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.type = mWindowType;
        wmParams.format = PixelFormat.RGBA_8888;  // 最重要的参数，悬浮窗的透明度
        // Requests hidden navigation and fullscreen system UI for the window content.
        wmParams.systemUiVisibility = 0x0000006 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // 设置flag，位标记
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 左上角0,0. 需要注意的是View.getLeft()返回的是距离父布局容器的距离
        wmParams.x = 0;
        wmParams.y = 0;

        // A size of 0 falls back to WRAP_CONTENT, which is what the constructor gets, since mWidth
        // and mHeight are still 0 then.
        wmParams.width = mWidth == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : mWidth;
        wmParams.height = mHeight == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : mHeight;
        return wmParams;
    }

    private void updateWindowPosition() {
        // Starts from fresh defaults, so type, flags and the stored size are kept and only x,y
        // change.
        WindowManager.LayoutParams layoutParams = getDefaultParams();
        layoutParams.x = (int) (mRawX - mStartX);
        layoutParams.y = (int) (mRawY - mStartY);
        mWindowManager.updateViewLayout(mLayoutRoot, layoutParams);
    }

    @Override
    public void showColor(int color, Rect position) throws RemoteException {
        if (mServiceHandlerListener != null) {
            mServiceHandlerListener.showColor(color, position);
        }
    }


    /**
     * Only layer 0 acts. The margins become the window's x,y, and the size is stored in mWidth and
     * mHeight so later drags keep it.
     */
    public void changeLayoutParams(int layer, FrameLayout.LayoutParams layoutParams) {
        if (layer == 0) {
            mLayoutParams = getDefaultParams();
            mLayoutParams.x = layoutParams.leftMargin;
            mLayoutParams.y = layoutParams.topMargin;
            mLayoutParams.width = layoutParams.width;
            mLayoutParams.height = layoutParams.height;

            mWidth = layoutParams.width;
            mHeight = layoutParams.height;

            mWindowManager.updateViewLayout(mLayoutRoot, mLayoutParams);
        }
    }

    /**
     * The layer argument is not read. Inserting at index 0 puts each new view beneath earlier ones
     * in drawing order.
     */
    public void addView(int layer, View view) {
        if (view != null) {
            mLayoutRoot.addView(view, 0);
        }
    }

    public void removeAllViews(int layer) {
        mLayoutRoot.removeAllViews();
    }

    /**
     * Receives the calls that come in through IFloatWindow so the owner can act on them.
     */
    public interface IServiceHandlerListener {
        void cancel() throws RemoteException;

        void showColor(int color, Rect position) throws RemoteException;
    }

    @Override
    public void cancel() throws RemoteException {
        try {
            if (mWindowManager != null) {
                mWindowManager.removeView(mLayoutRoot);
            }
            if (mServiceHandlerListener != null) {
                mServiceHandlerListener.cancel();
            }
        } catch (Exception e) {
            Logger.e(TAG, "cancel:" + e);
        }

    }
}
