/*
 * Puts a black FrameLayout root into its own overlay window through WindowManager as soon as the
 * object is constructed. Callers can place child views in the root and resize or move the window,
 * and the user can drag it by touch. Window geometry lives in mLayoutParams plus mWidth/mHeight,
 * which getDefaultParams reads so that rebuilt parameters keep the last size. The object is also
 * the IFloatWindow binder: showColor and cancel reach the optional IServiceHandlerListener, and
 * cancel first detaches the root from WindowManager.
 */
package nova.android.playerapi.floatwindow;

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
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class FloatWindowImpl extends IFloatWindow.Stub {

    public final static String TAG = FloatWindowImpl.class.getSimpleName();
    private final Application mApplication;
    private IBaseLogger mLogger
            = LoggerManager.getRunningLogger(FloatWindowImpl.class.getSimpleName());
    protected final WindowManager mWindowManager;
    protected final FrameLayout mLayoutRoot;
    /**
     * These hold the last raw screen coordinates of the touch and the touch point's offset inside
     * the root at ACTION_DOWN; together they give the window's new top-left corner while dragging.
     */
    private float mRawX = 0f;
    private float mRawY = 0f;
    private float mStartX = 0f;
    private float mStartY = 0f;

    /**
     * A stored 0 means wrap content in getDefaultParams; changeLayoutParams sets these values.
     */
    protected int mWidth = 0;
    protected int mHeight = 0;

    private int mWindowType;
    private IServiceHandlerListener mServiceHandlerListener;
    protected LayoutParams mLayoutParams;

    private boolean isDrag = true;

    public interface IServiceHandlerListener {
        void showColor(int color, Rect rect) throws RemoteException;

        void cancel() throws RemoteException;
    }

    public static final int LAYER_PLAYER = 0;

    public static final int LAYER_TEST_SCREEN = 1;

    /**
     * The delegated constructor has already added the window before the listener is assigned.
     */
    public FloatWindowImpl(Application application, IServiceHandlerListener listener) {
        this(application);
        this.mServiceHandlerListener = listener;
    }

    public FloatWindowImpl(Application application) {
        this(application, WindowManager.LayoutParams.TYPE_PHONE);
    }

    public FloatWindowImpl(final Application application, int layoutParamsType) {

        this.mApplication = application;
        mWindowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        mLayoutRoot = new FrameLayout(mApplication.getApplicationContext());
        mLayoutRoot.setBackgroundColor(Color.BLACK);
        mWindowType = layoutParamsType;

        mLayoutParams = getDefaultParams();
        // Attaching here makes the window visible from construction; cancel is the matching
        // removal.
        mWindowManager.addView(mLayoutRoot, mLayoutParams);
        mLayoutRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // When dragging is off, returning false leaves the event unconsumed. Otherwise
                // returning true consumes the whole gesture, so MOVE and UP events keep arriving.
                if (!isDrag) {
                    return false;
                }

                mRawX = event.getRawX();
                mRawY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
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
                return true;
            }
        });
    }

    /**
     * Builds fresh parameters each time: top-left gravity so x and y are offsets from the top-left
     * corner, position 0,0, non-focusable fullscreen flags, and the stored size.
     */
    protected LayoutParams getDefaultParams() {
        LayoutParams params = new LayoutParams();
        params.type = mWindowType;
        params.format = PixelFormat.RGBA_8888;
        params.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN;
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_FULLSCREEN
                | LayoutParams.FLAG_HARDWARE_ACCELERATED;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        params.width = mWidth == 0 ? LayoutParams.WRAP_CONTENT : mWidth;
        params.height = mHeight == 0 ? LayoutParams.WRAP_CONTENT : mHeight;
        return params;
    }

    /**
     * Example: a touch that went down 30 px inside the root and is now at raw x 230 puts the
     * window at x 200, so the grabbed point stays under the finger. The result is applied but not
     * stored in mLayoutParams.
     */
    private void updateWindowPosition() {
        LayoutParams params = getDefaultParams();
        params.x = (int) (mRawX - mStartX);
        params.y = (int) (mRawY - mStartY);
        mWindowManager.updateViewLayout(mLayoutRoot, params);
    }

    @Override
    public void showColor(int color, Rect rect) throws RemoteException {
        if (mServiceHandlerListener != null) {
            mServiceHandlerListener.showColor(color, rect);
        }
    }

    /**
     * Only layer 0 (LAYER_PLAYER) is acted on; other layers leave the window unchanged. The
     * margins become the window position, and the size is kept in mWidth/mHeight so later drags
     * keep it.
     */
    public void changeLayoutParams(int layer, FrameLayout.LayoutParams lp) {
        switch (layer) {
            case 0:
                mLayoutParams = getDefaultParams();
                mLayoutParams.x = lp.leftMargin;
                mLayoutParams.y = lp.topMargin;
                mLayoutParams.width = lp.width;
                mLayoutParams.height = lp.height;
                mWidth = lp.width;
                mHeight = lp.height;
                mWindowManager.updateViewLayout(mLayoutRoot, mLayoutParams);
                break;
        }
    }

    /**
     * The layer argument is not consulted. Index 0 puts the new view beneath the existing children
     * in drawing order.
     */
    public void addView(int layer, View view) {
        if (view != null) {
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

    /**
     * Any exception from detaching or from the listener is logged, not rethrown. If the removal
     * throws, the listener is not called.
     */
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
            mLogger.error(e.getMessage(), e);
        }
    }

    public void setDarg(boolean isDrag) {
        this.isDrag = isDrag;
    }

    public FrameLayout getRootLayout() {
        return mLayoutRoot;
    }

}
