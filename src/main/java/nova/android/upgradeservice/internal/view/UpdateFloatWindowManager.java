/*
 * Drives a full-screen float window that reports upgrade progress, errors and the final result,
 * and switches LED codes through the LED controller field. Requests from callers become Messages
 * for one handler on the main looper. That handler swaps a lazily built progress view and a tip
 * view in slot 0 of the float window. Timed progress runs as ScheduleTimerExecutor tasks that add
 * one percent per tick and post back through the same handler. Staged upgrades chain one range to
 * the next through a listener. The constructor posts CREATE_WINDOW first, so the window exists
 * before any other message is handled.
 */
package nova.android.upgradeservice.internal.view;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.exceptioncomponent.NovaException;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.NRouter;
import nova.android.screeninfocomponent.external.api.IScreenInfoManagerApi;
import nova.android.syssettingcomponent.external.api.ISysSettingNetworkLedApi;
import nova.android.threadpoolcomponent.ScheduleTimerExecutor;
import nova.publ.widget.RoundedProgressBar;

public class UpdateFloatWindowManager {
    private static IBaseLogger logger = LoggerManager.getPlayerLogger("UpdateFloatWindowManager");
    /**
     * Volatile so the double-checked locking in both getInstance overloads sees a fully built
     * instance.
     */
    private static volatile UpdateFloatWindowManager instance;
    private TextView tv_tipUp;
    private TextView tv_tipDown;
    private TextView tv_tipProgress;
    private RoundedProgressBar pb;
    private View tipView;
    private View progressView;
    /**
     * Set only by the SHOW_ERROR branch and cleared at the start of every handled message, so plug
     * events close the window only while the error screen is still the latest content.
     */
    private boolean isStickShowing;
    /**
     * Starts true, so an error shown before any onPlugIn call closes itself after TIME_COUNT
     * seconds; after onPlugIn the error stays until a plug-out or another message.
     */
    private boolean isUDiskOut = true;

    private Rect mWindowRect;
    /**
     * Time budget for one PROGRESS_TYPE_UPDATE range, split evenly over its steps: 900000 ms over
     * the 10 steps from 30 to 40 gives 90000 ms per percent.
     */
    private static final int UPDATE_OUT_TIME = 15 * 60 * 1000;
    private FloatWindowForUpdateImpl mFloatWindowImpl;

    /**
     * Neither controller is assigned anywhere in this class, yet the LED and layout code
     * dereferences both.
     */
    public IScreenInfoManagerApi screenInfoManager;
    public ISysSettingNetworkLedApi mLedController;

    private static final String TEXT_COLOR = "#333333";
    private static final int TEXT_SIZE = 24;
    private static final int TEXT_SIZE_TIP = 20;
    private static final int TEXT_GAP = 20;

    private static final int MIN_PROGRESS_GAP = 2;
    private static final int MAX_PROGRESS_GAP = 20;

    private static final int MIN_PROGRESS_HEIGHT = 2;//最小高度

    private static final int MAX_PROGRESS_WIDTH = 240;//进度条最大宽度
    private static final int MAX_PROGRESS_HEIGHT = 18;//进度条最大高度


    /**
     * String.format patterns: the countdown renders as 5s, 4s and so on, and errors render the
     * integer code.
     */
    private static final String TIMER_COUNTER = "%ds";
    private static final String ERROR = "Error Code:%d";
    private static final String ERROR_TIP = "Please insert the USB drive again.";
    private static final String UPDATE_SUCCESS = "Upgrade succeeded";
    private static final String UPDATE_FAILED = "Upgrade failed";
    protected static final String COPYING = "Copying...";
    protected static final String UPDATING = "Upgrading...";
    /**
     * All progress values are percentages on a 0 to MAX_PROGRESS bar; a software-only upgrade, for
     * example, runs copy 0-30, fake 30-80, then timed 80-90.
     */
    protected static final int MAX_PROGRESS = 100;
    protected static final int COPY_END_PROGRESS = 30;//完全升级或单独升级OS时，拷贝升级文件的结束进度
    protected static final int COPY_FAKE_PROGRESS = 40;//完全升级的情况下，拷贝结束后的假升级进度
    protected static final int MIDDLE_PROGRESS = 50;//完全升级的情况下，升级OS结束后的结束进度
    protected static final int FAKE_PROGRESS = 80;//完全升级的情况下，升级软件的假升级结束进度
    protected static final int FAKE_END_PROGRESS = 90;//完全升级的情况下，软件升级后的结束进度


    private static final int TIME_COUNT = 5;//结束操作的倒计时

    //显示类型
    protected static final int PROGRESS_TYPE_FAKE = 1;//假进度
    protected static final int PROGRESS_TYPE_UPDATE = 2;//升级过程的进度

    private static final int FAKE_TIME = 20000;//假进度完成时间


    /**
     * Message codes dispatched by UIProcessHandler.handleMessage; public calls post these instead
     * of touching views directly.
     */
    private static final int CREATE_WINDOW = 1;//创建浮窗
    private static final int SHOW = 2;//显示浮窗
    private static final int SHOW_ERROR = 3;//显示错误提示
    private static final int SHOW_PROGRESS = 4;//显示拷贝文件的进度
    private static final int SHOW_UPDATING = 5;//假进度显示
    private static final int SHOW_RESULT = 6;//显示升级结果（成功或者失败）
    private static final int SHOW_TIMER_COUNT = 7;//显示倒计时
    private static final int DISMISS = 8;//结束浮窗

    /**
     * Bundle keys written by showUpdating and copied and read back in the SHOW_UPDATING branch.
     */
    private static final String PROGRESS_TEXT = "text";
    private static final String PROGRESS_TYPE = "type";
    private static final String PROGRESS_LISTENER = "listener";

    /**
     * Serializable so the callback can travel in the message Bundle through putSerializable; the
     * update task's execute calls it when a PROGRESS_TYPE_FAKE range ends.
     */
    interface OnProgressEndListener extends Serializable {
        void onProgressEnd();
    }


    private UpdateFloatWindowManager() {
    }

    /**
     * Bound to the main looper, so all view work in handleMessage runs on the UI thread in the
     * order messages were posted.
     */
    private UIProcessHandler mHandler;

    /**
     * CREATE_WINDOW is queued before any other request can be, so later messages find
     * mFloatWindowImpl created; windowType rides in arg1 to the float window constructor.
     */
    protected UpdateFloatWindowManager(int windowType) {
        // 注册成员变量
        NRouter.getInstance().inject(this);
        mHandler = new UIProcessHandler(BaseApplication.getAppContext().getMainLooper());
        Message msg = Message.obtain();
        msg.what = CREATE_WINDOW;
        msg.arg1 = windowType;
        mHandler.sendMessage(msg);
    }


    /**
     * Only the first call decides the window type; later calls return the existing instance
     * whatever windowType they pass, and instance is never cleared here.
     */
    protected static UpdateFloatWindowManager getInstance(int windowType) {
        if (instance == null) {
            synchronized (UpdateFloatWindowManager.class) {
                if (instance == null) {
                    instance = new UpdateFloatWindowManager(windowType);
                }
            }
        }
        return instance;
    }

    /**
     * Same lazy singleton with a toast window type; whichever overload runs first fixes the type.
     */
    public static UpdateFloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (UpdateFloatWindowManager.class) {
                if (instance == null) {
                    instance = new UpdateFloatWindowManager(WindowManager.LayoutParams.TYPE_TOAST);
                }
            }
        }
        return instance;
    }


    public void show() {
        mHandler.sendEmptyMessage(SHOW);
    }

    /**
     * The DISMISS message waits in the queue, but the LED reset runs at once on the caller's
     * thread, so the LEDs can change before the window closes.
     */
    public void dismissAndResetLED() {
        mHandler.sendEmptyMessage(DISMISS);
        resetLed();
    }

    /**
     * Discards the two LED codes that showCopying and showUpdating apply; a NovaException from the
     * first discard skips the second.
     */
    private void resetLed() {
        try {
            mLedController.discard(20);
            mLedController.discard(10);
        } catch (NovaException e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        mHandler.sendEmptyMessage(DISMISS);
    }


    /**
     * Lets later errors stay on screen, and if the error tip is showing, closes the window without
     * touching the LEDs.
     */
    public void onPlugIn() {
        isUDiskOut = false;
        if (isStickShowing) {
            dismiss();
        }

    }

    /**
     * Marks the drive as removed; while the error tip is up it also closes the window and resets
     * the LEDs.
     */
    public void onPlugOut() {
        isUDiskOut = true;
        if (isStickShowing) {
            dismissAndResetLED();
        }
    }

    /**
     * The error code travels in arg1; the LED reset happens at once, before the handler swaps in
     * the tip view.
     */
    public void showError(int errorCode) {
        Message msg = Message.obtain();
        msg.arg1 = errorCode;
        msg.what = SHOW_ERROR;
        mHandler.sendMessage(msg);
        //显示错误代码 提示重新插入U盘
        resetLed();
    }

    //更新拷贝进度 根据当前进度计算总显示进度
    public void showCopying(float progress) {
        // Raw copy progress 0 to 100 is squeezed into the band 0 to COPY_END_PROGRESS: 50 becomes
        // 15, and 55 becomes 16.5, which showProgress truncates to 16. Exactly 0 instead switches
        // on LED code 20 and shows an empty bar.
        if (progress == 0.0f) {
            try {
                mLedController.apply(20);
            } catch (NovaException e) {
                e.printStackTrace();
            }
        } else {
            progress = (progress * COPY_END_PROGRESS) / 100;
        }
        showProgress(COPYING, progress);
    }

    // 完全升级时，完成拷贝后显示的预升级       完全升OS
    public void showUpdatingOSAfterCopying() {
        //更新OS
        showUpdating(COPYING, COPY_END_PROGRESS, COPY_FAKE_PROGRESS, PROGRESS_TYPE_UPDATE);
    }

    // 完全升级时，升级OS后显示的假升级界面 完全升级软件
    public void showUpdatingSoftwareAfterOS() {
        //更新软件防意外 假进度
        showUpdating(UPDATING, MIDDLE_PROGRESS, FAKE_PROGRESS, PROGRESS_TYPE_FAKE, new OnProgressEndListener() {
            // Runs when the fake 50 to 80 range finishes and starts the timed 80 to 90 range,
            // which reports a failure if it runs out before a result arrives.
            @Override
            public void onProgressEnd() {
                showUpdating(UPDATING, FAKE_PROGRESS, FAKE_END_PROGRESS, PROGRESS_TYPE_UPDATE);

            }
        });
    }

    //单独升级软件
    public void showUpdatingSoftwareOnly() {
        //更新软件 拷贝结束后 假进度
        showUpdating(UPDATING, COPY_END_PROGRESS, FAKE_PROGRESS, PROGRESS_TYPE_FAKE, new OnProgressEndListener() {
            // Runs after the fake 30 to 80 range (50 ticks of 250 ms, about 12.5 s) and starts the
            // timed 80 to 90 range.
            @Override
            public void onProgressEnd() {
                showUpdating(UPDATING, FAKE_PROGRESS, FAKE_END_PROGRESS, PROGRESS_TYPE_UPDATE);

            }
        });
    }


    //网控机系统升OS
    public void showUpdatingOSFromSys() {
        // Timed range 40 to 50, at 90000 ms per percent.
        showUpdating(COPYING, COPY_FAKE_PROGRESS, MIDDLE_PROGRESS, PROGRESS_TYPE_UPDATE);
    }

    //网控机系统升级软件和配置文件
    public void showUpdatingSoftFromSys() {
        // Timed range 90 to 100; its ten steps share the same 15-minute budget.
        showUpdating(UPDATING, FAKE_END_PROGRESS, MAX_PROGRESS, PROGRESS_TYPE_UPDATE);
    }


    /**
     * Float progress is truncated to int in arg1, so fractions round down; the copy path and the
     * update tasks both report through here.
     */
    public void showProgress(String text, float progress) {
        Message msg = Message.obtain();
        msg.arg1 = (int) progress;
        msg.what = SHOW_PROGRESS;
        msg.obj = text;
        mHandler.sendMessage(msg);

    }

    protected void showUpdating(String text, int start, int end, int type) {
        showUpdating(text, start, end, type, null);
    }

    /**
     * Range ends go in arg1 and arg2, and text, type and the optional listener go in a Bundle; LED
     * code 10 is applied on the caller's thread, and the handler replaces any running range when
     * it takes this message.
     */
    private void showUpdating(String text, int start, int end, int type, OnProgressEndListener onProgressEndListener) {
        Message msg = Message.obtain();
        msg.what = SHOW_UPDATING;
        msg.arg1 = start;
        msg.arg2 = end;
        Bundle bundle = new Bundle();
        bundle.putString(PROGRESS_TEXT, text);
        bundle.putInt(PROGRESS_TYPE, type);
        if (onProgressEndListener != null) {
            bundle.putSerializable(PROGRESS_LISTENER, onProgressEndListener);
        }
        msg.setData(bundle);
        mHandler.sendMessage(msg);

        try {
            mLedController.apply(10);
        } catch (NovaException e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler cancels the running range, shows this text and starts the five-second countdown
     * that closes the window.
     */
    public void showSuccess() {
        Message msg = Message.obtain();
        msg.what = SHOW_RESULT;
        msg.obj = UPDATE_SUCCESS;
        mHandler.sendMessage(msg);
        resetLed();
    }

    /**
     * Same flow as showSuccess with the failure text; the update task also calls this when a timed
     * range runs out.
     */
    public void showFailed() {
        Message msg = Message.obtain();
        msg.what = SHOW_RESULT;
        msg.obj = UPDATE_FAILED;
        mHandler.sendMessage(msg);
        resetLed();
    }

    /**
     * Runs on the UI thread for SHOW_RESULT; stopping updateTask first keeps a later progress tick
     * from swapping the progress view back over the result.
     */
    private void showResult(String result) {
        if (updateTask != null) {
            ScheduleTimerExecutor.cancelTask(updateTask);
        }
        initTipView();
        tv_tipUp.setText(result);

        // Replacing any earlier countdown keeps a single timer posting SHOW_TIMER_COUNT.
        if (counterTask != null) {
            ScheduleTimerExecutor.cancelTask(counterTask);
        }
        tv_tipDown.setText(String.format(TIMER_COUNTER, TIME_COUNT));
        // First tick comes after 1 s and posts 4, then 3, 2, 1 and 0; the 0 message closes the
        // window about five seconds after the result appears.
        counterTask = new ScheduleTimerExecutor.AbstractFutureTask() {
            int timer = TIME_COUNT;

            @Override
            public void execute() {
                timer--;
                Message msg = Message.obtain();
                msg.what = SHOW_TIMER_COUNT;
                msg.arg1 = timer;
                mHandler.sendMessage(msg);
            }
        };
        ScheduleTimerExecutor.scheduleWithFixedDelay(counterTask, 1000, 1000, TimeUnit.MILLISECONDS);


    }

    /**
     * initTipView re-attaches the tip view if another layout replaced it; at 0 it posts DISMISS,
     * and destroy then cancels counterTask so the ticks stop.
     */
    private void showTimerCount(int timerCount) {
        tv_tipDown.setText(String.format(TIMER_COUNTER, timerCount));
        initTipView();
        if (timerCount <= 0) {
            dismissAndResetLED();
        }

    }


    /**
     * Handles to the running timers; each is cancelled before being replaced, and errorDismissTask
     * is also cancelled at the top of every handled message.
     */
    private ScheduleTimerExecutor.AbstractFutureTask updateTask;
    private ScheduleTimerExecutor.AbstractFutureTask counterTask;
    private ScheduleTimerExecutor.AbstractFutureTask errorDismissTask;


    /**
     * Sizes slot 0 of the float window to the display rectangle; init stays true after the first
     * run, so later messages keep the first rectangle.
     */
    private void initFloatWindow() {
        if (!init) {
            mWindowRect = screenInfoManager.getDisplayRect();
            int windowWidth = mWindowRect.width();
            int windowHeight = mWindowRect.height();

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(windowWidth, windowHeight);
            layoutParams.gravity = Gravity.NO_GRAVITY;
            layoutParams.leftMargin = mWindowRect.left;
            layoutParams.topMargin = mWindowRect.top;
            mFloatWindowImpl.changeLayoutParams(0, layoutParams);
            logger.info("show float window");
            init = true;
        }
    }

    private boolean init;

    /**
     * Builds the text-over-bar layout once and then makes it the only child of slot 0.
     */
    private void initProgressView() {
        if (mWindowRect == null) {
            mWindowRect = screenInfoManager.getDisplayRect();
        }
        if (progressView == null) {
            RelativeLayout rootView = new RelativeLayout(BaseApplication.getAppContext());
            rootView.setBackgroundColor(Color.WHITE);
            rootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            RelativeLayout mContainer = new RelativeLayout(BaseApplication.getAppContext());
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mContainer.setLayoutParams(containerParams);

            tv_tipProgress = new TextView(BaseApplication.getAppContext());
            RelativeLayout.LayoutParams upParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            upParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tv_tipProgress.setId(View.generateViewId());
            tv_tipProgress.setTextSize(TEXT_SIZE);
            tv_tipProgress.setTextColor(Color.parseColor(TEXT_COLOR));
            tv_tipProgress.setLayoutParams(upParams);
            tv_tipProgress.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_tipProgress.setSingleLine();
            tv_tipProgress.setEllipsize(null);


            pb = new RoundedProgressBar(BaseApplication.getAppContext());
            RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int windowWidth = mWindowRect.width();
            int windowHeight = mWindowRect.height();
            // Bar width is capped at 240 px: a 320 px display gets 240, a 200 px display fills its
            // width.
            pbParams.width = windowWidth > MAX_PROGRESS_WIDTH ? MAX_PROGRESS_WIDTH : ViewGroup.LayoutParams.MATCH_PARENT;
            // Bar height by display height: up to 28 px gets 2; 29 to 43 gets what remains after
            // the 24 text size and 2 px gap (40 gives 14); 44 and above gets 18.
            pbParams.height = windowHeight > 28 ? (windowHeight < 44 ? windowHeight - TEXT_SIZE - MIN_PROGRESS_GAP : MAX_PROGRESS_HEIGHT) : MIN_PROGRESS_HEIGHT;

            // Gap under the text: above 44 and below 62 it is what remains after text and bar (50
            // gives 50-24-18 = 8); 62 and above gets 20; 44 and below gets 2.
            int gap = 0;
            if (windowHeight > 44) {
                if (windowHeight < 62) {
                    gap = windowHeight - TEXT_SIZE - MAX_PROGRESS_HEIGHT;
                } else {
                    gap = MAX_PROGRESS_GAP;
                }
            } else {
                gap = MIN_PROGRESS_GAP;
            }

            pbParams.setMargins(0, gap, 0, 0);
            pbParams.addRule(RelativeLayout.BELOW, tv_tipProgress.getId());
            pbParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            pb.setLayoutParams(pbParams);

            mContainer.setGravity(Gravity.CENTER);
            mContainer.addView(tv_tipProgress);
            mContainer.addView(pb);
            rootView.addView(mContainer);
            progressView = rootView;
        }

        // Clearing slot 0 while the tip view is attached detaches it, so the check below then adds
        // the progress view.
        if (tipView != null && tipView.getParent() != null) {
            mFloatWindowImpl.removeAllViews(0);
        }

        if (progressView.getParent() == null) {
            mFloatWindowImpl.removeAllViews(0);
            mFloatWindowImpl.addView(0, progressView);
        }

    }

    /**
     * Two-line counterpart of initProgressView: the upper line holds the error or result, and the
     * lower one holds the hint or countdown, TEXT_GAP below it.
     */
    private void initTipView() {
        if (tipView == null) {
            RelativeLayout rootView = new RelativeLayout(BaseApplication.getAppContext());
            rootView.setBackgroundColor(Color.WHITE);
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            rootView.setLayoutParams(rootParams);

            RelativeLayout mContainer = new RelativeLayout(BaseApplication.getAppContext());
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mContainer.setLayoutParams(containerParams);

            tv_tipUp = new TextView(BaseApplication.getAppContext());
            RelativeLayout.LayoutParams upParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            upParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tv_tipUp.setId(View.generateViewId());

            tv_tipUp.setTextSize(TEXT_SIZE);
            tv_tipUp.setTextColor(Color.parseColor(TEXT_COLOR));
            tv_tipUp.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_tipUp.setLayoutParams(upParams);
            tv_tipUp.setSingleLine();
            tv_tipUp.setEllipsize(null);


            tv_tipDown = new TextView(BaseApplication.getAppContext());
            RelativeLayout.LayoutParams downParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            downParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            tv_tipDown.setTextSize(TEXT_SIZE_TIP);
            tv_tipDown.setTextColor(Color.parseColor(TEXT_COLOR));
            tv_tipDown.setGravity(Gravity.CENTER_HORIZONTAL);
            downParams.setMargins(0, TEXT_GAP, 0, 0);
            downParams.addRule(RelativeLayout.BELOW, tv_tipUp.getId());


            tv_tipDown.setLayoutParams(downParams);

            mContainer.setGravity(Gravity.CENTER);
            mContainer.addView(tv_tipUp);
            mContainer.addView(tv_tipDown);
            rootView.addView(mContainer);
            tipView = rootView;
        }

        if (progressView != null && progressView.getParent() != null) {
            mFloatWindowImpl.removeAllViews(0);
        }

        if (tipView.getParent() == null) {
            mFloatWindowImpl.removeAllViews(0);
            mFloatWindowImpl.addView(0, tipView);
        }

    }


    private class UIProcessHandler extends Handler {

        public UIProcessHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {

            // Clearing the sticky flag and cancelling the pending auto-close first lets any new
            // request take over from an error screen.
            isStickShowing = false;
            if (errorDismissTask != null) {
                ScheduleTimerExecutor.cancelTask(errorDismissTask);
            }
            // Skipped for CREATE_WINDOW, which runs before the window exists; after that, every
            // message makes sure the window is laid out and brings back a cancelled window.
            if (mFloatWindowImpl != null) {
                initFloatWindow();

                if (mFloatWindowImpl.isCanceled()) {
                    mFloatWindowImpl.reShow();
                }
            }
            switch (msg.what) {
                case CREATE_WINDOW:
                    // The application context is cast to Application for the float window; arg1
                    // holds the type from getInstance.
                    mFloatWindowImpl = new FloatWindowForUpdateImpl((Application) BaseApplication.getAppContext(), msg.arg1);
                    break;
                case DISMISS:
                    destroy();
                    break;


                case SHOW_UPDATING:
                    if (updateTask != null) {
                        ScheduleTimerExecutor.cancelTask(updateTask);
                    }
                    final int startProgress = msg.arg1;
                    final int endProgress = msg.arg2;
                    // The data is copied into a fresh Message and Bundle because the looper
                    // recycles msg once handleMessage returns, while the task reads the values on
                    // later ticks.
                    final Message cur = new Message();
                    cur.arg1 = msg.arg1;
                    cur.arg2 = msg.arg2;
                    Bundle curData = msg.getData();
                    int type = curData.getInt(PROGRESS_TYPE);
                    Bundle data = new Bundle();
                    data.putString(PROGRESS_TEXT, curData.getString(PROGRESS_TEXT));
                    data.putInt(PROGRESS_TYPE, type);
                    data.putSerializable(PROGRESS_LISTENER, curData.getSerializable(PROGRESS_LISTENER));

                    cur.setData(data);


                    // Each tick adds one percent and posts SHOW_PROGRESS; the first tick runs at
                    // once and shows start plus one.
                    updateTask = new ScheduleTimerExecutor.AbstractFutureTask() {

                        Message message = cur;

                        Bundle data = message.getData();
                        int progress = message.arg1;
                        int endProgress = message.arg2;
                        int type = data.getInt(PROGRESS_TYPE);
                        String text = data.getString(PROGRESS_TEXT);
                        OnProgressEndListener listener = data.getSerializable(PROGRESS_LISTENER) != null ? (OnProgressEndListener) data.getSerializable(PROGRESS_LISTENER) : null;

                        @Override
                        public void execute() {
                            // At the end of the range the task cancels itself; fake ranges hand
                            // over to their listener, and timed ranges post error code 65 followed
                            // by the failed result.
                            if (progress >= endProgress) {
                                message = null;
                                ScheduleTimerExecutor.cancelTask(updateTask);
                                if (type == PROGRESS_TYPE_FAKE) {
                                    if (listener != null) {
                                        listener.onProgressEnd();
                                    }
                                } else if (type == PROGRESS_TYPE_UPDATE) {
                                    // 升级进度走完仍未收到结果，按超时失败处理
                                    showError(65);
                                    showFailed();
                                } else {
                                    logger.debug("type error");
                                }

                            } else {
                                progress++;
                                showProgress(text, progress);
                            }
                        }
                    };

                    // Fake ranges step every 250 ms; timed ranges spread 900000 ms over the range,
                    // so 80 to 90 steps every 90000 ms.
                    ScheduleTimerExecutor.scheduleAtFixedRate(updateTask, 0, type == PROGRESS_TYPE_FAKE ? 250L : UPDATE_OUT_TIME / (endProgress - startProgress), TimeUnit.MILLISECONDS);


                    break;
                case SHOW_ERROR:
                    if (updateTask != null) {
                        ScheduleTimerExecutor.cancelTask(updateTask);
                    }
                    // Sticky until the next handled message; onPlugIn and onPlugOut check it.
                    isStickShowing = true;
                    int errorCode = msg.arg1;
                    initTipView();
                    tv_tipUp.setText(String.format(ERROR, errorCode));
                    tv_tipDown.setText(ERROR_TIP);
                    logger.info("error:{}", errorCode);
                    // Auto-close after TIME_COUNT seconds only when the drive was out as the error
                    // arrived; any later message cancels this at the top of handleMessage.
                    if (isUDiskOut) {
                        errorDismissTask = ScheduleTimerExecutor.schedule(new ScheduleTimerExecutor.AbstractFutureTask() {
                            @Override
                            public void execute() {
                                dismissAndResetLED();
                            }
                        }, TIME_COUNT, TimeUnit.SECONDS);
                    }

                    break;
                case SHOW_TIMER_COUNT:
                    int timerCount = msg.arg1;
                    showTimerCount(timerCount);
                    break;
                case SHOW_PROGRESS:
                    // Fed by showCopying and the update tasks; swaps to the progress layout if the
                    // tip view is showing.
                    int progress = msg.arg1;
                    initProgressView();
                    tv_tipProgress.setText((String) msg.obj);
                    pb.setProgress(progress);

                    break;
                case SHOW_RESULT:

                    showResult((String) msg.obj);
                    break;
            }

        }
    }

    /**
     * Stops both timers and cancels the window, but keeps the views and the init flag, so the next
     * message reuses them and reShow brings the window back; a RemoteException from cancel is only
     * printed.
     */
    private void destroy() {
        try {
            isStickShowing = false;
            if (counterTask != null) {
                ScheduleTimerExecutor.cancelTask(counterTask);
            }
            if(updateTask!=null){
                ScheduleTimerExecutor.cancelTask(updateTask);
            }
            if (mFloatWindowImpl != null) {
                mFloatWindowImpl.cancel();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
