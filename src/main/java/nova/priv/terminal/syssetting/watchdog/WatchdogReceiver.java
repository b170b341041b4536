/*
 * Receives start and cancel broadcasts that name a package and forwards them to the shared
 * WatchdogManager, which adds or removes that package's watch. Start broadcasts may also carry a
 * package type and a service action. The receiver is registered at run time on the application
 * context for both actions.
 */
package nova.priv.terminal.syssetting.watchdog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import nova.publ.app.ApplicationWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WatchdogReceiver extends BroadcastReceiver {

    /**
     * Action strings and extra keys that senders must use; handleIntent compares the incoming
     * action against both actions.
     */
    private static String START_ACTION = "nova.android.intent.action.START_MONITOR_DAEMON";
    private static String CANCEL_ACTION = "nova.android.intent.action.CANCEL_MONITOR_DAEMON";
    private static String KEY_PACKAGE_NAME = "packageName";
    private static String KEY_PACKAGE_TYPE = "packageType";
    private static String KEY_SERVICE_ACTION = "serviceAction";
    private Logger logger = LoggerFactory.getLogger("WatchdogReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            logger.warn("onReceive intent == null!!!");
        } else {
            logger.info("onReceive action:{}", intent.getAction());

            handleIntent(intent);
        }
    }


    private void handleIntent(Intent intent) {
        if (START_ACTION.equals(intent.getAction())) {
            String packageName = intent.getStringExtra(KEY_PACKAGE_NAME);
            // A missing type extra defaults to 1, so the package is then watched as an activity
            // app.
            int packageType = intent.getIntExtra(KEY_PACKAGE_TYPE, 1);
            String serviceAction = intent.getStringExtra(KEY_SERVICE_ACTION);
            // A broadcast without a package name changes nothing and is only logged.
            if (!TextUtils.isEmpty(packageName)) {
                logger.info("packageName:{}, packageType:{}, serviceAction:{}", packageName, packageType, serviceAction);
                WatchdogManager.getInstance().addWatch(packageName, packageType, serviceAction);

            } else {
                logger.warn("packageName is null");
            }

        } else if (CANCEL_ACTION.equals(intent.getAction())) {
            String packageName = intent.getStringExtra(KEY_PACKAGE_NAME);

            if (!TextUtils.isEmpty(packageName)) {
                logger.info("packageName: {}", packageName);
                WatchdogManager.getInstance().removeWacth(packageName);
            } else {
                logger.warn("packageName is null");
            }

        } else {
            logger.warn("receive action is:{}", intent.getAction());
        }
    }

    /**
     * Registers on the application context, so the registration is not tied to an activity; undo
     * it with unRegisterReceiver on the same instance.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(START_ACTION);
        filter.addAction(CANCEL_ACTION);
        ApplicationWrapper.getContext().registerReceiver(this, filter);
    }


    public void unRegisterReceiver() {
        ApplicationWrapper.getContext().unregisterReceiver(this);
    }


}
