/*
 * Draws a smart-setting preview from a DisplayConfigBean: a background colour, an optional
 * foreground rectangle, and, in show model 1, white one-pixel lit points plus one blinking flash
 * point. The blink is a loop: each model-1 onDraw queues a delayed message, and its handler flips
 * isFlashed and invalidates, which causes the next onDraw. Any other model removes the pending
 * message, which ends the loop.
 */
package nova.android.lctservice.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import nova.android.lctservice.external.bean.DisplayConfigBean;
import nova.android.lctservice.external.bean.PointInfo;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class DisplaySmartSettingView extends View {

    private final IBaseLogger logger = LoggerManager.getRunningLogger("DisplayConfigView");
    private DisplayConfigBean dc;
    private Paint mPaint;
    /**
     * Blink half-period in milliseconds: the flash point changes colour every 400 ms, so a full
     * on-off cycle takes 800 ms.
     */
    private final int DRAW_INTERVAL = 400;
    private boolean isFlashed = true;
    /**
     * Colour of the flash point in its off phase, set in setDisplayConfigBean to the colour drawn
     * beneath that point.
     */
    private int cacheColor ;
    public DisplaySmartSettingView(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        mPaint.setStyle(Paint.Style.FILL);

    }

    public void setDisplayConfigBean(DisplayConfigBean dc){
        if (dc == null){
            return;
        }
        this.dc = dc;
        // The background info is read with no null check, so every bean passed here needs one.
        cacheColor = dc.getBackInfo().getColorArgb();

        if (dc.getForeInfo() != null && dc.getFlashPoints() != null) {
            Rect rect  = new Rect(dc.getForeInfo().getX(), dc.getForeInfo().getY(),
                    dc.getForeInfo().getX() + dc.getForeInfo().getWidth(),
                    dc.getForeInfo().getY() + dc.getForeInfo().getHeight());
            // Rect.contains includes the left and top edges but not the right and bottom. A
            // foreground at x=10, y=10, 20 wide and 20 high contains (15,15) but not (30,15), so
            // only the first point takes the foreground colour.
            if(rect.contains(dc.getFlashPoints().getX(), dc.getFlashPoints().getY())){
                cacheColor = dc.getForeInfo().getColorArgb();
            }
        }

        // Dropping the queued toggle before invalidating leaves only the message that the coming
        // redraw queues.
        mHandler.removeMessages(0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(dc != null){
            //背景
            canvas.drawColor(dc.getBackInfo().getColorArgb());
            logger.info("onDraw: Drow BackInfo  {}", dc.getBackInfo().getColorArgb());
            //前景需要单独设置矩形
            if (dc.getForeInfo() != null) {
                mPaint.setColor(dc.getForeInfo().getColorArgb());
                logger.info("onDraw: Drow foreInfo {}", dc.getForeInfo().getColorArgb());
                canvas.drawRect(dc.getForeInfo().getX(), dc.getForeInfo().getY(),dc.getForeInfo().getX() + dc.getForeInfo().getWidth(),
                        dc.getForeInfo().getY() + dc.getForeInfo().getHeight(), mPaint);
            }
            logger.info("onDraw: Drow drawRect");

            //这里分类,如果是show的背景，实际上没有闪烁
            if(dc.getShowModel() == 1) {
                mPaint.setColor(Color.WHITE);
                if(dc.getLitPoints() != null){
                    for (PointInfo litPoint : dc.getLitPoints()) {
                        canvas.drawRect(litPoint.getX(),litPoint.getY(), litPoint.getX() + 1, litPoint.getY() + 1, mPaint);
                    }
                }

                // isFlashed starts true, so the first frame draws the point white, the next frame
                // in cacheColor, and so on.
                if(isFlashed){
                    mPaint.setColor(Color.WHITE);
                } else {
                    mPaint.setColor(cacheColor);
                }
                if(dc.getFlashPoints() != null){
                    canvas.drawRect(dc.getFlashPoints().getX(),dc.getFlashPoints().getY(),
                            dc.getFlashPoints().getX() + 1, dc.getFlashPoints().getY() + 1,mPaint);
                }
                mHandler.sendEmptyMessageDelayed(0,DRAW_INTERVAL);
            }else{
                mHandler.removeMessages(0);
            }

        }

    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            isFlashed = !isFlashed;
            invalidate();
        }
    };
}
