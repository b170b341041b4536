/*
 * Broadcast receiver that, when the module's TIME_CHANGE_ACTION broadcast arrives, calls
 * LogLiteUtil.loadLogConfing with the name given at construction. initResetTaskReceiver registers
 * it on a context and unregisterReceiver removes it. The two calls must be paired on the same
 * context, because Android throws IllegalArgumentException when unregistering a receiver that was
 * never registered.
 */
package nova.platform.terminal.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import novj.publ.logger.RunningLogger;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * 用作于日志级别重置的广播监听器
 */
public class ResetConfigReceiver extends BroadcastReceiver {
    private String receiver = "";
    public IBaseLogger logger = new RunningLogger("ResetConfigReceiver");

    public ResetConfigReceiver(String receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("nova.platform.terminal.module.TIME_CHANGE_ACTION".equals(intent.getAction())) {
            LogLiteUtil.loadLogConfing(receiver);
        }
    }

    public void initResetTaskReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter("nova.platform.terminal.module.TIME_CHANGE_ACTION");
        context.registerReceiver(this, intentFilter);
    }

    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(this);
    }
}
