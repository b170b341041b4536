/*
 * Hosts a black FrameLayout as a system-level overlay window, which is added to the WindowManager
 * as soon as the object is constructed. Child views are stacked into that single root, and
 * changeLayoutParams positions and sizes the window. When dragging is enabled, a touch listener
 * lets the user move the window. Colour requests and cancellation are passed to an optional
 * IServiceHandlerListener, and cancel also detaches the root from the WindowManager.
 */
package nova.android.playcomponent.external.floatwindow;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class FloatWindowImpl implements IFloatWindow {
    private IBaseLogger mLogger = LoggerManager.getRunningLogger(FloatWindowImpl.class.getSimpleName());
    public static final String TAG = FloatWindowImpl.class.getSimpleName();
    public static final int LAYER_PLAYER = 0;
    public static final int LAYER_TEST_SCREEN = 1;

    protected final WindowManager mWindowManager;
    protected final FrameLayout mLayoutRoot;

    /**
     * Last raw screen coordinates of the touch, refreshed on every event while dragging is on.
     */
    private float mRawX = 0;
    private float mRawY = 0;

    /**
     * Touch point inside the view at ACTION_DOWN; it is subtracted so the window keeps the offset
     * at which it was grabbed.
     */
    private float mStartX = 0;
    private float mStartY = 0;

    /**
     * Zero means wrap content; changeLayoutParams sets these so that params rebuilt later keep the
     * chosen size.
     */
    protected int mWidth = 0;
    protected int mHeight = 0;

    private final Application mApplication;

    private boolean isDrag = true;

    public interface IServiceHandlerListener {
        void showColor(int color, Rect rect);

        void cancel() throws RemoteException;
    }

    public FloatWindowImpl(Application application, int windowType) {
        mApplication = application;
        mWindowManager = (WindowManager) mApplication.getSystemService(Context.WINDOW_SERVICE);
        mLayoutRoot = new FrameLayout(mApplication.getApplicationContext());
        mLayoutRoot.setBackgroundColor(Color.BLACK);

        // Must be assigned before getDefaultParams, which copies it into params.type.
        mWindowType = windowType;
        mLayoutParams = getDefaultParams();

        // The window is shown here, so every constructor leaves the overlay attached.
        mWindowManager.addView(mLayoutRoot, mLayoutParams);

        mLayoutRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While dragging is on, every event is consumed; when it is off, returning false
                // lets the view handle the touch normally.
                if (isDrag) {
                    mRawX = motionEvent.getRawX();
                    mRawY = motionEvent.getRawY();
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mStartX = motionEvent.getX();
                            mStartY = motionEvent.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_UP:
                            updateWindowPosition();
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private IServiceHandlerListener mServiceHandlerListener;

    /**
     * Chains through to the TYPE_PHONE constructor, so the window is already added before the
     * listener is stored.
     */
    public FloatWindowImpl(Application application, IServiceHandlerListener serviceHandlerListener) {
        this(application);
        mServiceHandlerListener = serviceHandlerListener;
    }

    public FloatWindowImpl(Application application) {
        this(application, WindowManager.LayoutParams.TYPE_PHONE);
    }

    protected WindowManager.LayoutParams mLayoutParams;
    private int mWindowType;

    /**
     * Builds new params on each call: type from mWindowType, full screen, not focusable, anchored
     * top-left at 0,0, with size taken from mWidth and mHeight.
     */
    protected WindowManager.LayoutParams getDefaultParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.type = mWindowType;
        params.format = PixelFormat.RGBA_8888;

        //系统层layer设置
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        params.flags =
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        ;

        //Layout位置
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;

        //大小
        params.width = (mWidth == 0) ? WindowManager.LayoutParams.WRAP_CONTENT : mWidth
        ;
        params.height = (mHeight == 0) ? WindowManager.LayoutParams.WRAP_CONTENT : mHeight
        ;
        return params;
    }

    private void updateWindowPosition() {
        // Starts from the defaults rather than from mLayoutParams, so the size comes from
        // mWidth/mHeight and the position comes only from the drag.
        WindowManager.LayoutParams mlayoutParams = getDefaultParams();
        // Example: grabbed 30 px from the left edge with the finger at raw x 230, the window's
        // left edge moves to 200.
        mlayoutParams.x = (int) (mRawX - mStartX);
        mlayoutParams.y = (int) (mRawY - mStartY);
        mWindowManager.updateViewLayout(mLayoutRoot, mlayoutParams);
    }


    @Override
    public void showColor(int color, Rect rect) {
        // Without a listener the request is dropped.
        if (mServiceHandlerListener != null) {
            mServiceHandlerListener.showColor(color, rect);
        }
    }

    /**
     * Only LAYER_PLAYER is acted on; any other layer value leaves the window unchanged. The
     * margins of lp become the window's screen position.
     */
    public void changeLayoutParams(int layer, FrameLayout.LayoutParams lp) {
        switch (layer) {
            case LAYER_PLAYER:
                mLayoutParams = getDefaultParams();
                mLayoutParams.x = lp.leftMargin;
                mLayoutParams.y = lp.topMargin;
                mLayoutParams.width = lp.width;
                mLayoutParams.height = lp.height;
                this.mWidth = lp.width;
                this.mHeight = lp.height;
                mWindowManager.updateViewLayout(mLayoutRoot, mLayoutParams);
                break;
        }
    }

    public void addView(int layer, View view) {
        if (view != null) {
            // Index 0 puts the newest view first in drawing order, so it sits behind the views
            // already added; all views share the one root whatever the layer.
            mLayoutRoot.addView(view, 0);
        }
    }

    public void removeView(int layer, View view) {
        if (view != null) {
            mLayoutRoot.removeView(view);
        }
    }

    public void removeAllViews(int layer) {
        mLayoutRoot.removeAllViews();
    }

    @Override
    public void cancel() {
        // Removal happens before the listener is notified. An exception from either step, such as
        // a RemoteException or removing a view that is not attached, is logged rather than thrown,
        // and the listener is skipped if removal fails.
        try {
            if (mWindowManager != null) {
                mWindowManager.removeView(mLayoutRoot);
            }
            if (mServiceHandlerListener != null) {
                mServiceHandlerListener.cancel();
            }

        } catch (Exception e) {
            mLogger.error(e.getMessage(), e);
        }
    }

    /**
     * Sets whether the touch listener consumes events and moves the window.
     */
    public void setDarg(boolean isDrag) {
        this.isDrag = isDrag;
    }

    public FrameLayout getRootLayout() {
        return mLayoutRoot;
    }
}
