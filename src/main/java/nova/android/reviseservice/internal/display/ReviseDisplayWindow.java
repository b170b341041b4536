/*
 * Shows calibration information in one floating window, placed and sized from the rectangle
 * carried by each request. Public calls may come from any thread; they only post messages to a
 * handler on the main looper, which picks a display flag and calls show and the view's setter
 * there. Screen info in screen mode 2 passes its DVI region display mode 0 to 10 through as the
 * flag, screen mode 1 uses flag 11, and uploads use flag 12. A destroy message hides the window,
 * releases the view and clears the singleton, so the next getInstance builds a fresh window.
 */
package nova.android.reviseservice.internal.display;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.commonlibrary.view.BaseDisplayWindow;
import nova.android.reviseservice.external.bean.DviCoefUploadInfo;
import nova.android.reviseservice.external.bean.Rectangle;
import nova.android.reviseservice.external.bean.ReviseScreenInfo;
import nova.android.reviseservice.external.contract.FastUploadListener;

/**
 * 校正信息显示窗口
 */
public class ReviseDisplayWindow extends BaseDisplayWindow {
    /**
     * Message codes handled by mHandler; each public entry point posts exactly one of them.
     */
    private static final int CMD_DVI_DISPLAY = 1;
    private static final int CMD_UPLOAD_DISPLAY = 2;
    private static final int CMD_DESTROY = 3;

    private ReviseDisplayView mReviseDisplayView;
    /**
     * Lazily created singleton; only the main-thread CMD_DESTROY branch sets it back to null.
     */
    private static ReviseDisplayWindow mReviseDisplayWindow = null;
    /**
     * Written by setReviseUploadInfo on the caller's thread and read when the upload message is
     * handled, so a second call before handling replaces the first listener for both uploads.
     */
    private FastUploadListener mListener;

    /**
     * mContext is read here after super(context) returns, because field initializers run after the
     * superclass constructor, so the handler is bound to that context's main looper.
     */
    private Handler mHandler = new Handler(mContext.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CMD_DVI_DISPLAY:
                    // Messages whose obj is not a ReviseScreenInfo are dropped without showing
                    // anything.
                    if (msg.obj != null && msg.obj instanceof ReviseScreenInfo) {
                        ReviseScreenInfo reviseScreenInfo = (ReviseScreenInfo) msg.obj;
                        // Any DVI region display mode outside 0 to 10 falls to default and leaves
                        // the window unchanged.
                        if (reviseScreenInfo.getScreenMode() == 2) {
                            switch (reviseScreenInfo.getDviRegion().getDisplayMode()) {
                                case 0:
                                    setDviWindowInfo(reviseScreenInfo, 0);
                                    break;
                                case 1:
                                    setDviWindowInfo(reviseScreenInfo, 1);
                                    break;
                                case 2:
                                    setDviWindowInfo(reviseScreenInfo, 2);
                                    break;
                                case 3:
                                    setDviWindowInfo(reviseScreenInfo, 3);
                                    break;
                                case 4:
                                    setDviWindowInfo(reviseScreenInfo, 4);
                                    break;
                                case 5:
                                    setDviWindowInfo(reviseScreenInfo, 5);
                                    break;
                                case 6:
                                    setDviWindowInfo(reviseScreenInfo, 6);
                                    break;
                                case 7:
                                    setDviWindowInfo(reviseScreenInfo, 7);
                                    break;
                                case 8:
                                    setDviWindowInfo(reviseScreenInfo, 8);
                                    break;
                                case 9:
                                    setDviWindowInfo(reviseScreenInfo, 9);
                                    break;
                                case 10:
                                    setDviWindowInfo(reviseScreenInfo, 10);
                                    break;
                                default:
                                    break;
                            }
                        } else if (reviseScreenInfo.getScreenMode() == 1) {
                            // Screen modes other than 1 and 2 show nothing.
                            setDviWindowInfo(reviseScreenInfo, 11);
                        }
                    }
                    break;
                case CMD_UPLOAD_DISPLAY:
                    if (msg.obj != null && msg.obj instanceof DviCoefUploadInfo) {
                        DviCoefUploadInfo dviCoefUploadInfo = (DviCoefUploadInfo) msg.obj;
                        setUploadWindowInfo(dviCoefUploadInfo);
                    }
                    break;
                case CMD_DESTROY:
                    // Hides the window before releasing the view it holds. Clearing the static
                    // field last lets a later getInstance build a new window.
                    hide();
                    mReviseDisplayView.release();
                    mReviseDisplayWindow = null;
                    break;
            }
        }
    };

    /**
     * Private, so instances come only from getInstance; the view is created once per window.
     */
    private ReviseDisplayWindow(Context context) {
        super(context);
        mReviseDisplayView = new ReviseDisplayView(context);
    }

    /**
     * Double-checked creation with the application context. The lock is taken only while no
     * instance exists.
     */
    public static ReviseDisplayWindow getInstance() {
        if (mReviseDisplayWindow == null) {
            synchronized (ReviseDisplayWindow.class) {
                if (mReviseDisplayWindow == null) {
                    mReviseDisplayWindow = new ReviseDisplayWindow(BaseApplication.getAppContext().getApplicationContext());
                }
            }
        }
        return mReviseDisplayWindow;
    }

    /**
     * Posts the teardown instead of running it, so it happens on the main thread after display
     * messages already queued.
     */
    public void onDestroy() {
        Message.obtain(mHandler, CMD_DESTROY)
                .sendToTarget();
    }

    public void setReviseDisplayInfo(ReviseScreenInfo info) {
        Message.obtain(mHandler, CMD_DVI_DISPLAY, info)
                .sendToTarget();
    }

    public void setReviseUploadInfo(DviCoefUploadInfo info, FastUploadListener listener) {
        mListener = listener;
        Message.obtain(mHandler, CMD_UPLOAD_DISPLAY, info)
                .sendToTarget();
    }

    private void setDviWindowInfo(ReviseScreenInfo info, int flag) {
        Rectangle rectangle = info.getRect();
        // Converts origin and size to Android's left, top, right, bottom. For example x 10, y 20,
        // width 100, height 50 gives Rect(10, 20, 110, 70).
        Rect rect = new Rect(rectangle.getX(), rectangle.getY(), rectangle.getX() + rectangle.getWidth(), rectangle.getY() + rectangle.getHeight());
        show(mReviseDisplayView, rect);
        mReviseDisplayView.setDviWindowInfo(info, flag);
    }

    private void setUploadWindowInfo(DviCoefUploadInfo info) {
        Rect rect = new Rect(info.getX(), info.getY(), info.getX() + info.getWidth(), info.getY() + info.getHeight());
        show(mReviseDisplayView, rect);
        // Flag 12 is passed only for uploads, apart from the DVI flags 0 to 11. The listener is
        // the one stored by the latest setReviseUploadInfo.
        mReviseDisplayView.setUploadWindowInfo(info, 12, mListener);
    }
}
