/*
 * Keeps one full-screen float window for showing a single-line refresh tip over the video output
 * area. All window work runs on the main looper. The constructor posts the window's creation; show
 * posts a request that sizes the window once to the screen rect, re-adds it if it was cancelled
 * and attaches the tip view; dismiss posts a cancel. The same FloatWindowForUpdateImpl lives for
 * the singleton's whole life, so a show after dismiss reuses it and its first size instead of
 * building a new one.
 */
package nova.platform.terminal.floatwindow;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nova.platform.terminal.hw.led.VideoOutputControl;
import nova.platform.terminal.provider.ScreenInfoManager;
import nova.publ.app.ApplicationWrapper;
import nova.publ.os.SyncHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 刷新悬浮窗
 */
public class RefreshFloatWindowManager {

    private static Logger logger = LoggerFactory.getLogger("RefreshFloatWindowManager");
    private FloatWindowForUpdateImpl mFloatWindowImpl;
    private TextView tv_tipInfo;
    private View tipView;

    private Rect mWindowRect;
    /**
     * Set after the first sizing; the screen rect is not read again once this is true.
     */
    private boolean init;
    private UIProcessHandler mHandler;

    private RefreshFloatWindowManager() {
    }

    protected RefreshFloatWindowManager(int type) {
        // Creation is posted rather than done here, so the window is built on the main thread
        // whichever thread first calls getInstance.
        mHandler = new UIProcessHandler(ApplicationWrapper.getApplication().getMainLooper());
        Message msg = Message.obtain();
        msg.what = SHOW_FLOAT_WINDOW;
        msg.arg1 = type;
        mHandler.sendMessage(msg);
    }

    private static volatile RefreshFloatWindowManager instance;

    public static RefreshFloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (RefreshFloatWindowManager.class) {
                if (instance == null) {
                    // The singleton always uses TYPE_TOAST; other window types can come only
                    // through the protected constructor.
                    instance = new RefreshFloatWindowManager(WindowManager.LayoutParams.TYPE_TOAST);
                }
            }
        }
        return instance;
    }

    /**
     * Both requests are queued; a SHOW that runs before the window exists does nothing.
     */
    public void show() {
        mHandler.sendEmptyMessage(UIProcessHandler.SHOW);
    }

    public void dismiss() {
        mHandler.sendEmptyMessage(UIProcessHandler.DISMISS);
    }

    private Rect getScreenRect() {
        int width = ScreenInfoManager.getInstance().getScreenWidth();
        int height = ScreenInfoManager.getInstance().getScreenHeight();

        int offsetX = VideoOutputControl.getVideoOffsetX();
        int offsetY = VideoOutputControl.getVideoOffsetY();
        logger.info("refresh window,width:{}, height:{},offsetX:{},offsetY:{}", width, height, offsetX, offsetY);

        // Width and height are shifted by the video offset, e.g. a 1920x1080 screen at offset
        // 100,50 gives Rect(100,50,2020,1130).
        Rect screenRect = new Rect(offsetX, offsetY, width + offsetX, height + offsetY);
        return screenRect;
    }


    /**
     * 初始化界面布局
     */
    private void initFloatWindow() {
        if (!init) {
            mWindowRect = getScreenRect();
            int width = mWindowRect.width();
            int height = mWindowRect.height();
            // Continuing that example, the window becomes 1920x1080 at x=100, y=50, since
            // changeLayoutParams turns the margins into window coordinates.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.NO_GRAVITY;
            layoutParams.leftMargin = mWindowRect.left;
            layoutParams.topMargin = mWindowRect.top;
            mFloatWindowImpl.changeLayoutParams(0, layoutParams);
            logger.info("show float window");
            init = true;
        }
    }

    private void initRefreshView() {
        // The tip view is built once and kept across dismiss and show.
        if (tipView == null) {
            logger.info("initRefreshView()");
            RelativeLayout rl_refresh = new RelativeLayout(ApplicationWrapper.getContext());
            rl_refresh.setBackgroundColor(Color.TRANSPARENT);
            rl_refresh.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            //添加文字info
            RelativeLayout rl_tip = new RelativeLayout(ApplicationWrapper.getContext());
            RelativeLayout.LayoutParams ll_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ll_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl_tip.setLayoutParams(ll_layoutParams);

            tv_tipInfo = new TextView(ApplicationWrapper.getContext());
            RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            int id = View.generateViewId();
            tv_tipInfo.setId(id);
            tv_tipInfo.setTextSize(24);
            tv_tipInfo.setTextColor(Color.parseColor("#333333"));
            tv_tipInfo.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_tipInfo.setLayoutParams(textLayoutParams);
            //保持单行显示
            tv_tipInfo.setSingleLine();
            // Single line with no ellipsis: text wider than the window is clipped without an
            // ellipsis.
            tv_tipInfo.setEllipsize(null);

            rl_tip.setGravity(Gravity.CENTER);
            rl_tip.addView(tv_tipInfo);
            rl_refresh.addView(rl_tip);

            tipView = rl_refresh;
        }
        // After cancel, the tip view still sits in the detached root, so this is skipped and the
        // root comes back whole through reShow. Otherwise the root is cleared so that the tip view
        // is its only child.
        if (tipView.getParent() == null) {
            mFloatWindowImpl.removeAllViews(0);
            mFloatWindowImpl.addView(0, tipView);
        }
    }


    /**
     * Only cancels. The window object, the init flag and tipView are kept, so a later SHOW can
     * re-add the same root.
     */
    private void destroy() {
        logger.info("destroy(), floatWindow cancel!!!");
        try {
            if (mFloatWindowImpl != null) {
                mFloatWindowImpl.cancel();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creation message code; it must stay distinct from SHOW and DISMISS, which share the same
     * switch.
     */
    private static final int SHOW_FLOAT_WINDOW = 1;

    @SuppressLint("HandlerLeak")
    private class UIProcessHandler extends SyncHandler {
        public static final int SHOW = 2;
        public static final int DISMISS = 3;

        public UIProcessHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void syncHandleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_FLOAT_WINDOW:
                    // arg1 carries the window type from the constructor; this runs once, since
                    // only the constructor posts this message.
                    mFloatWindowImpl = new FloatWindowForUpdateImpl(ApplicationWrapper.getApplication(), msg.arg1);
                    break;
                case SHOW: {
                    // Ignored until the creation message has been handled.
                    if (mFloatWindowImpl != null) {
                        initFloatWindow();
                        // Re-adding is needed only after a dismiss; reShow itself skips a root
                        // that is still attached.
                        if (mFloatWindowImpl.isCanceled()) {
                            mFloatWindowImpl.reShow();
                            logger.info("floatWindow reShow");
                        }
                        initRefreshView();
                    }


                }
                break;
                case DISMISS: {
                    destroy();
                }

                break;
            }
        }
    }
}
