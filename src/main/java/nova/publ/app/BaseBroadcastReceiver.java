package nova.publ.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * BroadcastReceiver 的基类. 封装了注册, 注销方法.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    private Context mContext;

    public BaseBroadcastReceiver(Context context) {
        mContext = context;
    }

    /**
     * 注册自身. Action 来源于 getAction().
     */
    public Intent registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getAction());
        // Returns the current sticky broadcast for the action, or null if there is none.
        return mContext.registerReceiver(this, intentFilter);
    }

    /**
     * 取消注册广播.
     */
    public void unregisterReceiver() {
        mContext.unregisterReceiver(this);
    }

    /**
     * 本类的 Action. 该 Receiver 收到此 Action 才调用 onReceived.
     *
     * @return 本类 Action
     */
    public abstract String getAction();

    /**
     * 处理收到的广播.
     *
     * @param context 上下文环境
     * @param intent  意图
     */
    protected abstract void onReceived(Context context, Intent intent);

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored, so subclasses see only the action from
        // getAction().
        if (intent.getAction().equals(getAction())) {
            onReceived(context, intent);
        }
    }
}
