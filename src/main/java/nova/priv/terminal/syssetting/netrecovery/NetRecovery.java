/*
 * Periodically checks the active network and acts by its type: on Wi-Fi it logs channel details
 * through WifiInformation, on Ethernet it only logs, and on any other type it hands off to
 * MobileDataRecovery. netRecoveryInit must run first, because it builds both helpers, the
 * single-thread scheduler and the task. Until then, startRecovery does nothing. startRecovery then
 * schedules that task, and release shuts the scheduler down.
 */
package nova.priv.terminal.syssetting.netrecovery;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import nova.priv.terminal.syssetting.ICommandService;
import nova.android.toolscomponent.NetworkUtil;

import novj.publ.logger.MobileLogger;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class NetRecovery {

    private Context mContext;
    private ScheduledExecutorService mExecutor;
    private Runnable mTask;

    private MobileDataRecovery mobileDataRecovery;
    private WifiInformation mwifiInformation;

    IBaseLogger logger = new MobileLogger();

    /**
     * Calling this again replaces the helpers and the task but keeps an existing executor, even
     * one that release has already shut down.
     */
    public void netRecoveryInit(Context context, ICommandService commandImpl) {
        this.mContext = context;
        mobileDataRecovery = new MobileDataRecovery(mContext, commandImpl);
        mwifiInformation = new WifiInformation(mContext);
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        mTask = new Runnable() {
            @Override
            public void run() {
                // Catching IOException here stops a failing check from ending the fixed-delay
                // schedule.
                try {
                    perform(mContext);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public void startRecovery() {
        if (mExecutor != null) {
            log("/***************开始检测******************/");
            // The first check runs after 10 minutes. After that, each check starts 5 minutes after
            // the previous one ends.
            mExecutor.scheduleWithFixedDelay(mTask, 10 * 60 * 1000, 5 * 60 * 1000, TimeUnit.MILLISECONDS);
        }
    }

    public void perform(Context context) throws IOException {

        if (NetworkUtil.getActiveNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
            log("网络类型:WIFI, 获取WIFI信息");
            mwifiInformation.getWifiInfo();
        } else if (NetworkUtil.getActiveNetworkType(context) == ConnectivityManager.TYPE_ETHERNET) {
            log("网络类型:有线");
        } else {
            mobileDataRecovery.startMobileDataRecovery();
        }
    }

    public void release() {
        if (mExecutor != null) {
            mExecutor.shutdown();
            log("自恢复退出！");
        }
    }

    private void log(String content) {
        logger.info(content);
    }

}
