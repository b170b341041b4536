/*
 * Shows and hides a tiny floating window through FloatWindowForUpdateImpl; the window holds a
 * transparent view with a single-line text field. A lazily built singleton creates the window with
 * type TYPE_TOAST. show and dismiss only post messages, and UIProcessHandler does the creation,
 * layout, view attachment and cancellation on the main looper, in posting order. The creation
 * message is queued in the constructor. The init flag and the cached tipView limit layout and view
 * building to the first show, and later shows reshow or reattach the same window.
 */
package nova.android.videosourcecontroller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.playcomponent.external.floatwindow.FloatWindowForUpdateImpl;

public class RefreshFloatWindowManager {
    private static IBaseLogger logger = LoggerManager.getPlayerLogger(RefreshFloatWindowManager.class.getSimpleName());
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile RefreshFloatWindowManager instance;

    /**
     * Bound to the main looper. mFloatWindowImpl, tipView and init are only touched from its
     * handleMessage, so those fields are used from one thread.
     */
    private UIProcessHandler mHandler;
    private Context mContext;
    private View tipView;
    private TextView tv_tipInfo;

    /**
     * Null until CREATE_WINDOW has been handled; SHOW checks for that, and destroy also tolerates
     * null.
     */
    private FloatWindowForUpdateImpl mFloatWindowImpl;

    private Rect mWindowRect;
    /**
     * Set by the first SHOW that lays out the window and never cleared, so dismiss followed by
     * show reuses the earlier layout params.
     */
    private boolean init;

    private static final int TEXT_SIZE = 24;
    private static final String TEXT_COLOR = "#333333";

    /**
     * Message codes for UIProcessHandler; CREATE_WINDOW carries the window type in arg1.
     */
    private static final int CREATE_WINDOW = 1;
    private static final int SHOW = 2;
    private static final int DISMISS = 3;

    private class UIProcessHandler extends Handler {

        public UIProcessHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case CREATE_WINDOW:
                    // Built from the application context cast to Application, with the window type
                    // from arg1 (TYPE_TOAST when built by getInstance).
                    mFloatWindowImpl = new FloatWindowForUpdateImpl((android.app.Application) BaseApplication.getAppContext(), msg.arg1);
                    break;
                case SHOW:
                    if (mFloatWindowImpl != null) {
                        initFloatWindow();
                        // After a DISMISS the window is cancelled, and reShow brings the same
                        // window back instead of creating a new one.
                        if (mFloatWindowImpl.isCanceled()) {
                            mFloatWindowImpl.reShow();
                            logger.info("floatWindow reShow");
                        }
                        // Runs after layout and any reshow; on repeat shows it adds the view again
                        // only if it has lost its parent.
                        initRefreshView();
                    }
                    break;
                case DISMISS:
                    destroy();
                    break;
            }
        }
    }

    private RefreshFloatWindowManager() {
    }

    protected RefreshFloatWindowManager(int windowType) {
        mContext = BaseApplication.getAppContext().getApplicationContext();
        // Using the main looper means the window work runs on the UI thread even when getInstance
        // is first called from a background thread.
        mHandler = new UIProcessHandler(mContext.getMainLooper());
        Message message = Message.obtain();
        message.what = CREATE_WINDOW;
        message.arg1 = windowType;
        // Queued before the constructor returns, so this creation message comes ahead of any SHOW
        // or DISMISS later sent through the same handler.
        mHandler.sendMessage(message);
    }

    public static RefreshFloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (RefreshFloatWindowManager.class) {
                if (instance == null) {
                    instance = new RefreshFloatWindowManager(WindowManager.LayoutParams.TYPE_TOAST);
                }
            }
        }
        return instance;
    }

    public void show() {
        // Returns at once; the window appears when the main thread handles SHOW.
        mHandler.sendEmptyMessage(SHOW);
    }

    public void dismiss() {
        // Cancels the window asynchronously; the cached view and the init flag are kept for the
        // next show.
        mHandler.sendEmptyMessage(DISMISS);
    }

    // The refresh window only occupies a 1x1 area
    private Rect getScreenRect() {
        int screenWidth = 1;
        int screenHeight = 1;
        logger.info("refresh window,width:{}, height:{}", screenWidth, screenHeight);

        // With 1 and 1 the rect spans (0,0) to (1,1), so initFloatWindow gets width 1, height 1
        // and margins 0, which pins the window to the top-left pixel.
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        return rect;
    }

    private void initFloatWindow() {
        if (!init) {
            mWindowRect = getScreenRect();
            int width = mWindowRect.width();
            int height = mWindowRect.height();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.NO_GRAVITY;
            params.leftMargin = mWindowRect.left;
            params.topMargin = mWindowRect.top;
            // Slot 0 is the same index that removeAllViews and addView use in initRefreshView.
            mFloatWindowImpl.changeLayoutParams(0, params);
            logger.info("show float window");
            init = true;
        }
    }

    private void initRefreshView() {
        // Built once. The outer transparent layout fills the window and centres a full-width
        // content layout holding the text view.
        if (null == tipView) {
            logger.info("initRefreshView()");
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            relativeLayout.setBackgroundColor(Color.TRANSPARENT);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            RelativeLayout contentLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentLayoutParams);

            tv_tipInfo = new TextView(mContext);
            RelativeLayout.LayoutParams layoutParams_tipInfo = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams_tipInfo.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tv_tipInfo.setId(View.generateViewId());
            tv_tipInfo.setTextSize(TEXT_SIZE);
            tv_tipInfo.setTextColor(Color.parseColor(TEXT_COLOR));
            tv_tipInfo.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_tipInfo.setLayoutParams(layoutParams_tipInfo);
            tv_tipInfo.setSingleLine();
            // Single line with no ellipsis, so text longer than the view is clipped rather than
            // shortened with dots.
            tv_tipInfo.setEllipsize(null);
            contentLayout.setGravity(Gravity.CENTER);
            contentLayout.addView(tv_tipInfo);

            relativeLayout.addView(contentLayout);
            tipView = relativeLayout;
        }
        // Skipped while tipView is still attached; otherwise slot 0 is cleared before the cached
        // view is added back.
        if (tipView.getParent() == null) {
            mFloatWindowImpl.removeAllViews(0);
            mFloatWindowImpl.addView(0, tipView);
        }
    }

    private void destroy() {
        logger.info("destroy(), floatWindow cancel!!!");
        // The null check covers the case where no window object exists.
        if (mFloatWindowImpl != null) {
            mFloatWindowImpl.cancel();
        }
    }
}
