/*
 * Shows a full-screen floating overlay that reports USB-drive copy and upgrade progress, an error
 * code, or the final result with a five-second countdown, and sets a matching LED blink pattern.
 * Public methods pack each request into a Message with a numeric code and post it to a handler on
 * the main looper. The handler swaps between two lazily built views, a progress bar view and a
 * two-line tip view, in slot 0 of the float window. Timed work runs on one scheduled executor
 * thread and reports back by posting further messages, so views are only touched by the handler.
 * This covers simulated progress steps, the result countdown and the delayed error dismissal.
 */
package nova.platform.terminal.floatwindow;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import nova.platform.terminal.hw.led.LedControlManager;
import nova.platform.terminal.module.RotationManger;
import nova.platform.terminal.provider.ScreenInfoManager;
import nova.platform.terminal.provider.SystemInfo;
import nova.publ.app.ApplicationWrapper;
import nova.publ.os.SyncHandler;
import nova.publ.widget.RoundedProgressBar;

import novj.publ.os.CancelableRunnable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ToolTip show details
 * 1.Copying / Upgrading progress N%
 * 2.Error code:n, please insert the USB drive again.
 * 3.Upgrade succeeded / Upgrade failed, followed by a countdown
 */
public class UpdateFloatWindowManager {

    private static Logger  logger = LoggerFactory.getLogger("UpdateFloatWindowManager");
    /**
     * Stays null until the handler processes message 1, and the handler skips all window setup
     * while it is null.
     */
    private FloatWindowForUpdateImpl mFloatWindowImpl;
    /**
     * Screen rectangle after rotation, taken once in initFloatWindow, or lazily by
     * initProgressView; the progress bar's size and margin are derived from it.
     */
    private Rect mWindowRect;
    private UIProcessHandler mHandler;
    /**
     * Set after the layout params are first applied, so later messages never re-measure the
     * screen, even if the rotation has changed since.
     */
    private boolean init;

    /**
     * True only while an error tip is the last message handled: every handler message clears it
     * first and only message 3 sets it. So onPlugIn and onPlugOut close only an error display.
     */
    private boolean isStickShowing;
    /**
     * Read when an error is shown: with the drive out, the error view closes itself after 5
     * seconds.
     */
    private boolean isUDiskOut;
    private TextView tv_tipUp;
    private TextView tv_tipDown;
    private TextView tv_tipProgress;
    private View tipView;
    private View progressView;
    private RoundedProgressBar pb;
    private LedControlManager mLedController;

    private CancelableRunnable counterTask;//计时任务
    private CancelableRunnable updateTask;//计时任务
    /**
     * Scheduled only for an error shown while the drive is out; every handler message cancels it
     * first, so any newer display keeps the error from auto-closing it.
     */
    private CancelableRunnable errorDismissTask;

    /**
     * Window creation is deferred to message 1, carrying the window type, so
     * FloatWindowForUpdateImpl is built on the main looper's thread.
     */
    protected UpdateFloatWindowManager(int windowType){
        mLedController = LedControlManager.getInstance();
        mHandler = new UIProcessHandler(ApplicationWrapper.getApplication().getMainLooper());
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = windowType;
        mHandler.sendMessage(message);
    }

    private UpdateFloatWindowManager() {
    }

    private static volatile UpdateFloatWindowManager instance = null;

    /**
     * Double-checked locking on a volatile field, so only one instance is built even under
     * concurrent first calls; it always uses TYPE_TOAST windows.
     */
    public static UpdateFloatWindowManager getInstance() {
        if(instance==null) {
            synchronized (UpdateFloatWindowManager.class) {
                if(instance==null) {
                    instance = new UpdateFloatWindowManager(WindowManager.LayoutParams.TYPE_TOAST);
                }
            }
        }
        return instance;
    }

    /**
     * One thread runs every timer task, the progress steps, the countdown and the error dismissal,
     * so they never run at the same time; each posts messages instead of touching views.
     */
    private ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();

    /**
     * remove the tipView{@link UpdateFloatWindowManager#destroy()} and Set led light to default in millisecond.
     */
    public void dismissAndResetLED(){
        // Message 8 makes the handler run destroy on the main looper, while the LED call runs at
        // once on the caller's thread.
        mHandler.sendEmptyMessage(8);
        mLedController.runningLedTwinkle(2000,-1);//默认灯光
    }

    /**
     * remove the tipView{@link UpdateFloatWindowManager#destroy()}. and not reset
     * */
    public void dismiss(){
        mHandler.sendEmptyMessage(8);
    }

    /**
     * udiskOut false, reset. popupWindow
     */
    public void onPlugIn(){
        isUDiskOut = false;
        if(isStickShowing){
            dismiss();
        }
    }

    /**
     * udiskOut true, reset all.
     */
    public void onPlugOut(){
        isUDiskOut = true;
        if(isStickShowing){
            dismissAndResetLED();
        }
    }

    /**
     * Message 3 shows the code in the tip view and pauses any running progress steps.
     */
    public void showError(int errorCode){
        Message message = Message.obtain();
        message.arg1 = errorCode;
        message.what = 3;
        mHandler.sendMessage(message);
        mLedController.runningLedTwinkle(2000,-1);//默认灯光
    }

    /**
     * Copying fills the first 30% of the bar: 50 becomes 15 and 100 becomes 30. At 0 only the LED
     * pattern changes, to a 500 ms blink, and 0 is passed through unchanged.
     */
    public void showCopying(float progress){
        float newP=progress;

        if(progress==0){
            mLedController.runningLedTwinkle(500,-1);//默认灯光
        }else{
            newP = 30*progress/100f;
        }

        showProgress("Copying...",newP);
    }


    /**启动固件升级后，开始升级软件*/
    public void showUpdatingSoftwareAfterOS(){
        /*50-80*/
        /*show Upgrading...*/

        showUpdating("Upgrading...",50,80,FIRST_PROGRESS,new OnProgressEndListener() {
            @Override
            public void onProgressEnd() {//进度结束后从80继续
                // The second segment, 80 to 90, is paced at 15 minutes over 10 steps, so 90
                // seconds per step. If nothing replaces it before it reaches 90, it ends by
                // showing the error and the failure.
                showUpdating("Upgrading...",80,90,SECOND_PERCENT);
            }
        });

    }

    /**启动普通升级软件，开始升级软件*/
    public void showUpdatingSoftwareOnly(){
        /*(30-80)*/
        /*show Upgrading...*/
        showUpdating("Upgrading...",30 ,80,FIRST_PROGRESS,new OnProgressEndListener() {
            @Override
            public void onProgressEnd() {//进度结束后从80继续
                // Same follow-on as above: 30 to 80 at 250 ms per step takes about 12.5 seconds,
                // then the slow 80 to 90 segment starts.
                showUpdating("Upgrading...",80,90,SECOND_PERCENT);
            }
        });
    }

    /**固件升级中*/
    public void showUpdatingOSFromSys(){
        /*(40-50)*/
        /*show Copying...*/
        showUpdating("Copying...", 40,50,SECOND_PERCENT);
    }

    /**软件升级中*/
    public void showUpdatingSoftFromSys(){
        /*90-100*/
        /*show Upgrading...*/
        showUpdating("Upgrading...",90,100,SECOND_PERCENT);
    }

    /**
     * The cast truncates, so 7.5 is drawn as 7; message 4 sets the label text and the bar value.
     */
    public void showProgress(String percents,float pro){
        Message message = Message.obtain();
        message.arg1 = (int) pro;
        message.what = 4;
        message.obj = percents;
        mHandler.sendMessage(message);
    }

    /**
     * A fixed 250 ms between steps, and the segment's listener runs when it reaches its end.
     */
    private final static int FIRST_PROGRESS=1;//每250毫秒一步
    /**
     * Fifteen minutes spread over the whole span, and reaching the end counts as a timeout.
     */
    private final static int SECOND_PERCENT=2;//15分钟内

    /**
     * @param start Start Progress
     * @param end Higher than start
     * @param type {@link UpdateFloatWindowManager#FIRST_PROGRESS}{@link UpdateFloatWindowManager#SECOND_PERCENT}
     */
    protected void showUpdating(String percents,int start,int end,int type){
        showUpdating(percents,start,end,type,null);
    }

    /**
     * Serializable so the listener can travel inside the message Bundle via putSerializable.
     */
    interface OnProgressEndListener extends Serializable {
        void onProgressEnd();
    }

    /**
     * @param start Start Progress
     * @param end Higher than start
     * @param type {@link UpdateFloatWindowManager#FIRST_PROGRESS}{@link UpdateFloatWindowManager#SECOND_PERCENT}
     */
    private void showUpdating(String percents,int start,int end,int type,OnProgressEndListener listener){
        // Message 5 starts a repeating step task. The text, type and listener go in a Bundle
        // because a Message has only two int arguments, and those hold start and end.
        Message message = Message.obtain();
        message.what = 5;
        message.arg1 = start;
        message.arg2 = end;
        Bundle bundle = new Bundle();
        bundle.putString("text",percents);
        bundle.putInt("type",type);
        if(listener!=null)
            bundle.putSerializable("listener",listener);
        message.setData(bundle);
        mHandler.sendMessage(message);
        mLedController.runningLedTwinkle(1000,-1);//默认灯光
    }
    /**升级成功*/
    public void showSuccess(){
        // Message 6 replaces any progress with the result text and starts the five-second
        // countdown.
        Message message = Message.obtain();
        message.what = 6;
        message.obj = "Upgrade succeeded";
        mHandler.sendMessage(message);
        mLedController.runningLedTwinkle(1000,-1);//默认灯光
    }

    public void showFailed() {
        Message message = Message.obtain();
        message.what = 6;
        message.obj = "Upgrade failed";
        mHandler.sendMessage(message);
        mLedController.runningLedTwinkle(2000,-1);//默认灯光
    }


    /**
     * Runs on the handler thread from message 6. It stops the progress task first so a later step
     * cannot switch the overlay back to the progress view.
     */
    private void showResult(String msg){//升级结果
        if(updateTask!=null){
            updateTask.cancel();
        }
        initTipView();
        tv_tipUp.setText(msg);
        if(counterTask!=null){
            counterTask.cancel();
        }
        tv_tipDown.setText(String.format("%ds",5));
        counterTask = new CancelableRunnable(){
            int timer = 5;
            @Override
            public void runIfNotCanceled() {
                timer--;
                Message message = Message.obtain();
                message.what = 7;
                message.arg1 = timer;
                mHandler.sendMessage(message);
            }
        };
        // Trace: "5s" shows at once, then ticks at 1 to 5 seconds post 4, 3, 2, 1 and 0 as message
        // 7. The tick at 0 starts the dismissal.
        mExecutorService.scheduleAtFixedRate(counterTask,1000,1000, TimeUnit.MILLISECONDS);
    }

    /**
     * initTipView runs again in case a progress message swapped the progress view in during the
     * countdown. At 0, message 8 leads to destroy, which cancels counterTask and stops further
     * ticks.
     */
    private void showTimerCount(int currentTime){
        tv_tipDown.setText(String.format("%ds",currentTime));
        initTipView();
        if(currentTime<=0){
            dismissAndResetLED();
        }
    }

    /**
     * Display rectangle mapped through the current rotation, so the overlay covers the area as
     * rotated.
     */
    private Rect getScreenRect(){
        Rect rect = ScreenInfoManager.getInstance().getDisplayRect();
        int rotation = SystemInfo.getInstance().getRotation().getRotation();
        return RotationManger.getInstatnce().getRotationPlayRect(ApplicationWrapper.getContext(), rect, rotation);
    }

    private void initFloatWindow(){
        if(!init){
            mWindowRect =getScreenRect();
            int width = mWindowRect.width();
            int height = mWindowRect.height();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.gravity=Gravity.NO_GRAVITY;
            lp.leftMargin=mWindowRect.left;
            lp.topMargin=mWindowRect.top;
            // The overlay is placed with no gravity and the rectangle's left and top as margins,
            // so it sits exactly over the display area.
            mFloatWindowImpl.changeLayoutParams(0,lp);
            logger.info("show float window");
            init =true;
        }
    }

    /**
     * Builds the progress view on first use only; later calls just make sure it, and not the tip
     * view, is attached in slot 0.
     */
    private void initProgressView(){
        int width = RelativeLayout.LayoutParams.MATCH_PARENT;
        int textSize = 24;
        if(mWindowRect==null){
            mWindowRect = getScreenRect();
        }

        if(progressView==null){//初始化
            RelativeLayout tempRootLayout = new RelativeLayout(ApplicationWrapper.getContext());
            tempRootLayout.setBackgroundColor(Color.WHITE);
            tempRootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
            //子内容居中
            RelativeLayout tempContentLayout = new RelativeLayout(ApplicationWrapper.getContext());
            RelativeLayout.LayoutParams content_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            content_lp.addRule(RelativeLayout.CENTER_IN_PARENT);//垂直居中
            tempContentLayout.setLayoutParams(content_lp);

            tv_tipProgress = new TextView(ApplicationWrapper.getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);//水平居中
            tv_tipProgress.setId(View.generateViewId());
            tv_tipProgress.setTextSize(textSize);
            tv_tipProgress.setTextColor(Color.parseColor("#333333"));
            tv_tipProgress.setLayoutParams(lp);
            tv_tipProgress.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_tipProgress.setSingleLine();
            tv_tipProgress.setEllipsize(null);

            pb = new RoundedProgressBar(ApplicationWrapper.getContext());
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            int w = mWindowRect.width();
            int h = mWindowRect.height();
            // Bar width is capped at 240 px on wide areas; anything 240 or narrower fills the
            // parent.
            lp.width=w>240?240:width;
            // Bar height: 18 when the area is taller than 44; for heights 29 to 44 it is h minus
            // 26, so 40 gives 14; 28 or less gives 2.
            lp.height=h<=44?h<=28?2:h-24-2:18;

            // Top margin: 2 up to height 44, h minus 42 for heights 45 to 61 (50 gives 8), else
            // 20.
            lp.setMargins(0,h<=44?2:h<62?h-24-18:20,0,0);
            lp.addRule(RelativeLayout.BELOW,tv_tipProgress.getId());//tv_tip下面
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);//水平居中
            pb.setLayoutParams(lp);

            tempContentLayout.setGravity(Gravity.CENTER);
            //添加
            tempContentLayout.addView(tv_tipProgress);
            tempContentLayout.addView(pb);

            //添加到根视图
            tempRootLayout.addView(tempContentLayout);
            //赋值
            progressView = tempRootLayout;
        }

        // Clearing slot 0 detaches the tip view, so the check below then finds the progress view
        // without a parent and adds it.
        if(tipView!=null&&tipView.getParent()!=null){//如果tipView还在
            mFloatWindowImpl.removeAllViews(0);
        }

        // Already attached means nothing to do, which avoids re-adding the same view on every
        // progress step.
        if(progressView.getParent()==null){//如果父容器不存在
            mFloatWindowImpl.removeAllViews(0);
            mFloatWindowImpl.addView(0, progressView);
        }
    }



    /**
     * Same pattern as initProgressView: build the two-line tip view once, then make sure it alone
     * is in slot 0.
     */
    private void initTipView(){
        int textSize = 24;
        if(tipView==null){
            RelativeLayout tempRootLayout = new RelativeLayout(ApplicationWrapper.getContext());
            tempRootLayout.setBackgroundColor(Color.WHITE);
            tempRootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
            //子内容居中
            RelativeLayout tempContentLayout = new RelativeLayout(ApplicationWrapper.getContext());
            RelativeLayout.LayoutParams content_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            content_lp.addRule(RelativeLayout.CENTER_IN_PARENT);//垂直居中
            tempContentLayout.setLayoutParams(content_lp);

            tv_tipUp = new TextView(ApplicationWrapper.getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);//水平居中
            tv_tipUp.setId(View.generateViewId());
            tv_tipUp.setTextSize(textSize);
            tv_tipUp.setTextColor(Color.parseColor("#333333"));
            tv_tipUp.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_tipUp.setLayoutParams(lp);
            tv_tipUp.setSingleLine();
            tv_tipUp.setEllipsize(null);

            tv_tipDown = new TextView(ApplicationWrapper.getContext());
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);//水平居中
            // 24 times 5/6 in integer math gives 20, a smaller second line.
            tv_tipDown.setTextSize(textSize*5/6);
            tv_tipDown.setTextColor(Color.parseColor("#333333"));
            tv_tipDown.setGravity(Gravity.CENTER_HORIZONTAL);
            lp.setMargins(0,20,0,0);
            lp.addRule(RelativeLayout.BELOW, tv_tipUp.getId());//tv_tip下面
            tv_tipDown.setLayoutParams(lp);


            tempContentLayout.setGravity(Gravity.CENTER);//里面子内容居中
            tempContentLayout.addView(tv_tipUp);//添加tv_tipUp
            tempContentLayout.addView(tv_tipDown);//添加tv_tipDown
            tempRootLayout.addView(tempContentLayout);//包含内容布局

            tipView = tempRootLayout;
        }
        if(progressView!=null&&progressView.getParent()!=null){//如果父容器不为空
            mFloatWindowImpl.removeAllViews(0);
        }
        if(tipView.getParent()==null){//如果父容器不存在
            mFloatWindowImpl.removeAllViews(0);
            mFloatWindowImpl.addView(0,tipView);
        }
    }

    private class UIProcessHandler extends SyncHandler{
        public UIProcessHandler(Looper mainLooper) {
            super(mainLooper);
        }
        @Override
        public void syncHandleMessage(Message msg) {
            // Reset before every message, so auto-close and unplug handling apply only to the most
            // recent error display.
            isStickShowing = false;
            if(errorDismissTask!=null){
                errorDismissTask.cancel();
            }
            // Skipped for message 1, which builds the window. For any later message, including 8,
            // the window is laid out once and shown again if destroy had cancelled it.
            if(mFloatWindowImpl != null){
                initFloatWindow();
                if(mFloatWindowImpl.isCanceled()){
                    mFloatWindowImpl.reShow();
                }
            }
            switch (msg.what) {
                case 1:
                    // Only place the float window is created; arg1 carries the window type from
                    // the constructor.
                    mFloatWindowImpl = new FloatWindowForUpdateImpl(ApplicationWrapper.getApplication(), msg.arg1);
                    break;
                case 3:
                    if(updateTask!=null){//更新提示，暂停
                        updateTask.cancel();
                    }

                    isStickShowing = true;
                    int code = msg.arg1;
                    initTipView();
                    tv_tipUp.setText(String.format("Error Code:%d", code));
                    tv_tipDown.setText("Please insert the USB drive again.");
                    logger.info("error:{}",code);


                    // With the drive already out, nothing else may clear the error, so it closes
                    // itself after 5 seconds unless a newer message cancels the task first.
                    if(isUDiskOut){
                        errorDismissTask = new CancelableRunnable() {
                            @Override
                            public void runIfNotCanceled() {
                                dismissAndResetLED();
                            }
                        };
                        mExecutorService.schedule(errorDismissTask,5000,TimeUnit.MILLISECONDS);
                    }
                    break;
                case 4:
                    int percent = msg.arg1;
                    initProgressView();
                    tv_tipProgress.setText((String) msg.obj);
                    pb.setProgress(percent);
                    break;
                case 5:
                    if(updateTask!=null){
                        updateTask.cancel();
                    }

                    final int start = msg.arg1;
                    final int end = msg.arg2;
                    // The step task reads from its own copy of the start, end, text, type and
                    // listener, not from msg, because it keeps running long after this handler
                    // call returns.
                    Message messageCopy = new Message();
                    messageCopy.arg1 = msg.arg1;
                    messageCopy.arg2 = msg.arg2;
                    Bundle b = msg.getData();
                    final int t = b.getInt("type");
                    Bundle data = new Bundle();
                    data.putString("text",b.getString("text"));
                    data.putInt("type",t);
                    data.putSerializable("listener",b.getSerializable("listener"));
                    messageCopy.setData(data);
                    updateTask = new CancelableRunnable() {
                        Message message = messageCopy;
                        Bundle mBundle = message.getData();
                        int progress = message.arg1;
                        int end = message.arg2;
                        int type = mBundle.getInt("type");
                        String text = mBundle.getString("text");
                        OnProgressEndListener listener = mBundle.getSerializable("listener")==null?
                                null:(OnProgressEndListener) mBundle.getSerializable("listener");

                        public void runIfNotCanceled() {
                            // Reaching end stops the task before it takes any more steps. A
                            // first-speed segment then hands over to its listener, and a slow
                            // segment shows an error code and the failure result.
                            if(progress>=end){

                                message = null;
                                updateTask.cancel();//取消掉自己

                                if(type==FIRST_PROGRESS){
                                    //第一段结束，回调下一段
                                    if(listener!=null)
                                        listener.onProgressEnd();
                                }else if(type==SECOND_PERCENT){
                                    //超时，显示错误和失败
                                    showError(65);
                                    showFailed();
                                }else{
                                    logger.debug("type error");
                                }
                            }else{
                                // The first tick runs with no delay and shows start + 1, so the
                                // bar climbs one percent per tick until it equals end.
                                progress++;
                                showProgress(text,progress);
                            }
                        }
                    };

                    // Period example: 90 to 100 at the slow speed is 900000 / 10 = 90000 ms per
                    // step; the fast speed always uses 250 ms.
                    mExecutorService.scheduleAtFixedRate(updateTask,0,t==FIRST_PROGRESS?250:15*60*1000/(end-start),
                            TimeUnit.MILLISECONDS);
                    break;
                case 6:
                    showResult((String) msg.obj);
                    break;
                case 7:
                    showTimerCount(msg.arg1);
                    break;
                case 8:
                    destroy();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Cancels the countdown and progress tasks and hides the window. The views are kept, so the
     * next message reuses them and the handler shows the window again.
     */
    private void destroy() {
        try {
            isStickShowing = false;
            if(counterTask!=null)
                counterTask.cancel();
            if(updateTask!=null)
                updateTask.cancel();
            if(mFloatWindowImpl!=null)
                mFloatWindowImpl.cancel();

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
