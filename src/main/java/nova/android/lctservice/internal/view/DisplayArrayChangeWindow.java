/*
 * Holds one shared overlay window containing a DisplayArrayChangeView. show and destroy only post
 * messages. On the main looper, the handler either applies the bean and shows the window at the
 * origin, sized to the bean's width and height, or hides the window and clears the shared instance
 * so the next getInstance builds a fresh one.
 */
package nova.android.lctservice.internal.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import nova.android.commonlibrary.view.BaseDisplayWindow;
import nova.android.lctservice.external.bean.ArrayChangeBean;

public class DisplayArrayChangeWindow extends BaseDisplayWindow {

    private static final int CODE_SHOW = 1;//显示
    private static final int CODE_DESTROY = 3;//销毁

    /**
     * Created once under the class lock in getInstance, and reset to null only by the destroy
     * message.
     */
    private static DisplayArrayChangeWindow mDisplayArrayChangeWindow;

    private DisplayArrayChangeView mDisplayArrayChangeView;

    private Handler mHandler = new Handler(mContext.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_SHOW:
                    ArrayChangeBean arrayChange = (ArrayChangeBean) msg.obj;
                    // A null bean is dropped, so the view keeps whatever bean it already had.
                    if (arrayChange == null || mDisplayArrayChangeView == null) {
                        return;
                    }
                    mDisplayArrayChangeView.setArrayChangeBean(arrayChange);
                    // The bean is handed to the view before show, so the view already has data to
                    // draw when the window displays it.
                    show(mDisplayArrayChangeView, new Rect(0, 0, arrayChange.getWidth(), arrayChange.getHeight()));
                    break;
                case CODE_DESTROY:
                    hide();
                    mDisplayArrayChangeWindow = null;
                    break;
            }
        }
    };

    public static DisplayArrayChangeWindow getInstance(Context context) {
        if (mDisplayArrayChangeWindow == null) {
            synchronized (DisplayArrayChangeWindow.class) {
                if (mDisplayArrayChangeWindow == null) {
                    mDisplayArrayChangeWindow = new DisplayArrayChangeWindow(context);
                }
            }
        }
        return mDisplayArrayChangeWindow;
    }

    private DisplayArrayChangeWindow(Context context) {
        super(context);
        mDisplayArrayChangeView = new DisplayArrayChangeView(context.getApplicationContext());
    }

    public void show(ArrayChangeBean arrayChange) {
        Message msg = Message.obtain(mHandler, CODE_SHOW, arrayChange);
        msg.sendToTarget();
    }

    public void destroy() {
        Message msg = Message.obtain(mHandler, CODE_DESTROY);
        msg.sendToTarget();
    }

    /**
     * Behaves the same as show: the bean reaches the view through the handler, not directly.
     */
    public void setArrayChangeBean(ArrayChangeBean arrayChange) {
        show(arrayChange);
    }
}
