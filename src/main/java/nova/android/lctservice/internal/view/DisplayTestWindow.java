/*
 * Fronts a DisplayTestView in an overlay window. Each public call becomes a main-looper message,
 * so the view is touched only on that thread. The window-info message either shows the window at
 * the given rectangle and then passes the info to the view, or hides the window when the info says
 * not to show. The colour, gradient, grid and location messages hand their bean straight to the
 * view without changing window visibility, and destroy hides the window, releases the view and
 * clears the shared instance.
 */
package nova.android.lctservice.internal.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import nova.android.commonlibrary.view.BaseDisplayWindow;
import nova.android.lctservice.external.bean.ColorTest;
import nova.android.lctservice.external.bean.GradientTest;
import nova.android.lctservice.external.bean.GridTest;
import nova.android.lctservice.external.bean.LocationTest;
import nova.android.lctservice.external.bean.WindowInfo;

public class DisplayTestWindow extends BaseDisplayWindow {

    /**
     * Shared instance returned by getInstance; the destroy message clears it, so the next call
     * creates a fresh window and view.
     */
    private static DisplayTestWindow mDisplayTestWindow;

    /**
     * Each code selects one branch of the handler's switch, so the values must stay distinct.
     */
    private static final int TYPE_WINDOW_INFO = 0;//常规处理类型
    private static final int TYPE_COLOR_TEST = 1;//启动测试
    private static final int TYPE_GRADIENT_TEST = 2;//启动测试
    private static final int TYPE_GRID_TEST = 3;//启动测试
    private static final int TYPE_LOCATION_INOF = 4;//启动测试
    private static final int CMD_DESTROY = 5;//销毁

    private DisplayTestView mDisplayTestView;

    /**
     * Calling this directly creates a separate window that is not stored as the shared instance
     * returned by getInstance.
     */
    public DisplayTestWindow(Context context) {
        super(context);
        mDisplayTestView = new DisplayTestView(context.getApplicationContext());
    }

    public static DisplayTestWindow getInstance(Context context) {
        if (mDisplayTestWindow == null) {
            synchronized (DisplayTestWindow.class) {
                if (mDisplayTestWindow == null) {
                    mDisplayTestWindow = new DisplayTestWindow(context);
                }
            }
        }
        return mDisplayTestWindow;
    }

    public void destroy() {
        Message msg = Message.obtain(mHandler, CMD_DESTROY);
        msg.sendToTarget();
    }

    /**
     * Window visibility changes only through this message; the test-start and location calls never
     * show or hide the window.
     */
    public void setWindowInfo(WindowInfo windowInfo) {
        Message msg = Message.obtain(mHandler, TYPE_WINDOW_INFO, windowInfo);
        msg.sendToTarget();
    }

    public void startColorTest(ColorTest colorTest) {
        Message msg = Message.obtain(mHandler, TYPE_COLOR_TEST, colorTest);
        msg.sendToTarget();
    }

    public void startGradientTest(GradientTest gradientTest) {
        Message msg = Message.obtain(mHandler, TYPE_GRADIENT_TEST, gradientTest);
        msg.sendToTarget();
    }

    public void startGridTest(GridTest gridTest) {
        Message msg = Message.obtain(mHandler, TYPE_GRID_TEST, gridTest);
        msg.sendToTarget();
    }
    public void setLocationInfo(LocationTest locationTest) {
        Message msg = Message.obtain(mHandler, TYPE_LOCATION_INOF, locationTest);
        msg.sendToTarget();
    }

    private Handler mHandler = new Handler(mContext.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_WINDOW_INFO: {
                    // instanceof is false for null, so a null or wrongly typed payload is dropped
                    // and nothing changes; each branch below checks its payload the same way.
                    if (!(msg.obj instanceof WindowInfo))
                        break;
                    WindowInfo windowInfo = (WindowInfo) msg.obj;
                    if (windowInfo.getShow()) {
                        // The window covers (x, y) to (x+width, y+height): x=0, y=0, width 1920
                        // and height 1080 give a 1920x1080 rectangle at the origin.
                        show(mDisplayTestView, new Rect(windowInfo.getX(), windowInfo.getY(),
                                windowInfo.getX() + windowInfo.getWidth(),
                                windowInfo.getY() + windowInfo.getHeight()));
                        // The view receives the info only on the show path; when the window is
                        // hidden, the view keeps its previous info.
                        mDisplayTestView.setWindowInfo(windowInfo);
                    } else {
                        hide();
                    }
                    break;
                }
                case TYPE_COLOR_TEST: {
                    if (!(msg.obj instanceof ColorTest))
                        break;
                    mDisplayTestView.startColorTest((ColorTest) msg.obj);
                    break;
                }
                case TYPE_GRADIENT_TEST: {
                    if (!(msg.obj instanceof GradientTest))
                        break;
                    mDisplayTestView.startGradientTest((GradientTest) msg.obj);
                    break;
                }
                case TYPE_GRID_TEST: {
                    if (!(msg.obj instanceof GridTest))
                        break;
                    mDisplayTestView.startGridTest((GridTest) msg.obj);
                    break;
                }
                case TYPE_LOCATION_INOF: {
                    if (!(msg.obj instanceof LocationTest))
                        break;
                    mDisplayTestView.setLocationInfo((LocationTest) msg.obj);
                    break;
                }
                case CMD_DESTROY: {
                    hide();
                    // The window is hidden, then the view is released, then the shared instance is
                    // cleared, so a later getInstance builds a new window with a new view.
                    mDisplayTestView.release();
                    mDisplayTestWindow = null;
                    break;
                }
            }
        }
    };
}
