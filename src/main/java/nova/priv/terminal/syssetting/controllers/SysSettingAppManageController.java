/*
 * Installs, uninstalls, starts and force-stops apps, and reports each outcome as a ResponseResult.
 * The platform's asynchronous install and delete callbacks become blocking calls: each operation
 * creates an observer holding a zero-permit semaphore. The callback records the outcome and
 * releases the permit, while the caller waits up to five minutes in waitFinished and then reads
 * the recorded fields. An install can also add the package to a startup list through userInfoApi,
 * which NRouter injection fills in the constructor. It can then launch the app through startApp.
 */
package nova.priv.terminal.syssetting.controllers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.databasecomponent.external.contract.tableinfo.PackageMonitorInfo;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;
import nova.android.toolscomponent.StringUtil;
import nova.android.toolscomponent.android.ServiceUtil;
import nova.priv.terminal.syssetting.SysPackageManager;

public class SysSettingAppManageController {
    /**
     * 300000 ms, applied separately to each install wait and each uninstall wait.
     */
    private static final int MAX_WAIT_FINISH_TIME = 1000 * 60 * 5;//5分钟超时
    private final IBaseLogger logger = LoggerManager.getRunningLogger("SysSettingAppManageController");
    private Context context = BaseApplication.getAppContext();
    private PackageManager packageManger = context.getPackageManager();
    public ISystemUserInfoApi userInfoApi;

    public SysSettingAppManageController() {
		NRouter.getInstance().inject(this);
	}

    public ResponseResult installApp(String path, boolean needStart, boolean addToStartup) {
        if (StringUtil.isEmpty(path)) {
            return ResponseResult.invalidParams();
        }

        logger.info("try to install from " + path);

        // If the archive cannot be parsed, the name stays empty; it is then only used in logs, the
        // startup entry and startApp, which returns invalidParams for it when needStart is set.
        final PackageInfo pi = packageManger.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);

        String packageName = "";
        if (pi != null) {
            packageName = pi.packageName;
        }

        PackageInstallObserver observer = new PackageInstallObserver();
        try {
            SysPackageManager.installPackage(context, path, observer);
        } catch (Exception e) {
            logger.error("install app failed: " + packageName, e);
            context.unregisterReceiver(observer);
            // Error code 4 covers a thrown install, an install timeout and a failed or timed-out
            // uninstall.
            return ResponseResult.error((short) 4, "install failed");
        }
        // Startup registration runs whenever the callback arrives within the timeout, before the
        // outcome is checked. It is skipped for the two listed package names.
        if (observer.waitFinished(MAX_WAIT_FINISH_TIME)) {
            if (addToStartup && !"nova.priv.terminal.screen".equals(packageName)) {
				if(!"nova.priv.terminal.syssetting".equals(packageName)) {
					// Inside this branch addToStartup is true, so the ternary always passes 1.
					userInfoApi.addStartUpPackage(new PackageMonitorInfo(packageName, packageName, addToStartup ? 1 : 0, 1, true, 1, "APP"));
				}
            }

            if (observer.isSucceeded) {
                if (needStart) {
                    // The launch result replaces the success result, so a launch failure is
                    // reported even though the install succeeded.
                    return this.startApp(packageName);
                }

                logger.info("install app success: " + packageName);

                return ResponseResult.success();
            } else {
                logger.info("install app failed: " + packageName);
                // The PackageInstaller status is cast to short; for example, STATUS_FAILURE
                // arrives as error code 1.
                return ResponseResult.error((short) observer.returnCode, "install failed");
            }
        } else {
            logger.info("install app timeout: " + packageName);
            return ResponseResult.error((short) 4, "install failed");
        }
    }

    public ResponseResult uninstallApp(String packageName) {
        if (StringUtil.isEmpty(packageName)) {
            return ResponseResult.invalidParams();
        }

        logger.info("try to uninstall " + packageName);

        PackageDeleteObserver observer = new PackageDeleteObserver();

        packageManger.deletePackage(packageName, observer, PackageManager.DELETE_ALL_USERS);

        // Order matters: isSucceeded is read only after the callback released the semaphore. A
        // timeout is therefore reported as code 4, whatever the flag holds.
        if (observer.waitFinished(MAX_WAIT_FINISH_TIME) && observer.isSucceeded) {
            return ResponseResult.success();
        } else {
            return ResponseResult.error((short) 4, "delete failed");
        }
    }

    public ResponseResult startApp(String packageName) {
        if (StringUtil.isEmpty(packageName)) {
            return ResponseResult.invalidParams();
        }

        logger.info("try to start up: " + packageName);

        // This package is started as a service with a fixed class name rather than through a
        // launch activity.
        if ("nova.priv.terminal.screen".equals(packageName)) {
            ServiceUtil.startService(BaseApplication.getAppContext(), packageName, "nova.priv.terminal.screen.ScreenService");
            return ResponseResult.success();
        }

        Intent intent = packageManger.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
            return ResponseResult.success();
        } else {
            // Code 16 means there is no launch intent, for example because the package is not
            // installed or has no launcher activity.
            return ResponseResult.error((short) 16, "intent is null");
        }
    }

    public ResponseResult stopApp(String packageName) {
        // Unlike the other methods, this one has no empty-name check and returns success
        // unconditionally once forceStopPackage returns.
        logger.info("try stop " + packageName);
        ActivityManager mActivityManager = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        mActivityManager.forceStopPackage(packageName);

        return ResponseResult.success();
    }

    private class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
        public boolean isSucceeded = false;
        /**
         * Starts with no permits, so waitFinished blocks until packageDeleted releases one or the
         * timeout passes; the release also makes the isSucceeded write visible to the waiting
         * thread.
         */
        private final Semaphore mFinishEvent = new Semaphore(0);

        /**
         * Returns true once the callback has fired, and false on timeout or on an interruption,
         * which is caught and printed.
         */
        public boolean waitFinished(long timeoutMills) {
            try {
                return mFinishEvent.tryAcquire(timeoutMills, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void packageDeleted(String packageName, int returnCode) {
            logger.info("PackageDeleteObserver:" + returnCode);
            if (returnCode == PackageManager.DELETE_SUCCEEDED) {
                isSucceeded = true;
            }
            mFinishEvent.release();
        }
    }

    private class PackageInstallObserver extends BroadcastReceiver {
        public boolean isSucceeded = false;
        public int returnCode = 0;

        private final Semaphore mFinishEvent = new Semaphore(0);

        public boolean waitFinished(long timeoutMills) {
            try {
                return mFinishEvent.tryAcquire(timeoutMills, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                logger.error("e:", e);
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            // Unregisters on the first broadcast, so only one result is recorded per install.
            context.unregisterReceiver(this);
            String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
            // A missing status extra counts as STATUS_FAILURE.
            int returnCode = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            logger.info("PackageInstallObserver:" + returnCode + ", packageInstalled packageName=" + packageName + ",returnCode=" + returnCode);

            if (returnCode == PackageInstaller.STATUS_SUCCESS) {
                isSucceeded = true;
            }

            // Both outcome fields are set before the release, so the waiter sees them once
            // tryAcquire succeeds.
            this.returnCode = returnCode;
            mFinishEvent.release();
        }
    }
}
