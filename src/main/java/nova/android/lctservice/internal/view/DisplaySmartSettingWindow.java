/*
 * Holds one shared overlay window containing a DisplaySmartSettingView and drives it through
 * main-looper messages. setDisplayConfigBean posts the config. For show models 0 and 1, the
 * handler shows the window over the config's background rectangle and passes the config to the
 * view; for any other model it hides the window. destroy posts a message that hides the window and
 * clears the shared instance, so a later getInstance builds a new one.
 */
package nova.android.lctservice.internal.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import nova.android.commonlibrary.view.BaseDisplayWindow;
import nova.android.lctservice.external.bean.DisplayConfigBean;

public class DisplaySmartSettingWindow extends BaseDisplayWindow {
    private static DisplaySmartSettingWindow mDisplaySmartSettingWindow;

    private static final int TYPE_LOCATION_INOF = 1;//常规处理类型
    /**
     * Teardown code; its value only has to differ from the update code so the handler's switch can
     * tell them apart.
     */
    private static final int CMD_DESTROY = 5;//销毁

    private DisplaySmartSettingView mConfigDisplayView;

    public static DisplaySmartSettingWindow getInstance(Context context) {
        if (mDisplaySmartSettingWindow == null) {
            synchronized (DisplaySmartSettingWindow.class) {
                if (mDisplaySmartSettingWindow == null) {
                    mDisplaySmartSettingWindow = new DisplaySmartSettingWindow(context);
                }
            }
        }
        return mDisplaySmartSettingWindow;
    }

    private DisplaySmartSettingWindow(Context context) {
        super(context);
        mConfigDisplayView = new DisplaySmartSettingView(context.getApplicationContext());
    }

    public void setDisplayConfigBean(DisplayConfigBean dc) {
        // Posting the config, not calling the view directly, means the view is updated only on the
        // main looper of the window's context.
        Message msg = Message.obtain(mHandler,TYPE_LOCATION_INOF, dc);
        msg.sendToTarget();
    }

    private Handler mHandler = new Handler(mContext.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TYPE_LOCATION_INOF: {
                    // A null payload, or one that is not a config, is ignored and leaves the
                    // window as it is.
                    if(msg.obj == null
                            || !(msg.obj instanceof DisplayConfigBean))
                        break;
                    DisplayConfigBean dc = (DisplayConfigBean) msg.obj;
                    //这里分类
                    if(dc.getShowModel() == 0 ||
                            dc.getShowModel() == 1){

                        // The window rectangle is built from x, y, width and height: a background
                        // at (10,20) sized 100 by 50 gives (10,20)-(110,70).
                        show(mConfigDisplayView,new Rect(dc.getBackInfo().getX(),
                                dc.getBackInfo().getY(),dc.getBackInfo().getX() + dc.getBackInfo().getWidth(),
                                dc.getBackInfo().getY() + dc.getBackInfo().getHeight()));
                        // The config reaches the view after the window is shown; the view then
                        // invalidates itself to draw it.
                        mConfigDisplayView.setDisplayConfigBean(dc);
                    } else {
                        hide();
                    }

                    break;
                }
                case CMD_DESTROY: {
                    hide();
                    mDisplaySmartSettingWindow = null;
                    break;
                }
            }
        }
    };

     public void destroy() {
        Message msg = Message.obtain(mHandler, CMD_DESTROY);
        msg.sendToTarget();
    }
}
