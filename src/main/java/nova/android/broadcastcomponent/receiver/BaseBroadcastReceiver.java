/*
 * Base class for broadcast receivers; a subclass chooses its actions through getAction.
 * registerReceiver stores the listener, builds an IntentFilter from those actions and registers
 * with the stored context. onReceive passes each matching intent to that listener, either on a
 * DefaultPoolExecutor worker or on the calling thread. The listener is kept in mThread, a
 * BroadcastThread that serves as holder and template. Each pooled dispatch copies that listener
 * into a new BroadcastThread. unregisterReceiver undoes the registration and releases mThread.
 */
package nova.android.broadcastcomponent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.List;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.threadpoolcomponent.DefaultPoolExecutor;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    protected IBaseLogger mLogger = LoggerManager.getRunningLogger("BaseBroadcastReceiver");
    private Context mContext;
    /**
     * Guards against registering twice with the context and against unregistering when not
     * registered.
     */
    private boolean isRegister = false;

    /**
     * Defaults to true, so the two-argument constructor dispatches on pool workers.
     */
    private boolean subThread = true;
    /**
     * Holds the listener set by registerReceiver; null after unregisterReceiver.
     */
    private BroadcastThread mThread;
    private final String mName;

    public BaseBroadcastReceiver(Context context, String name) {
        this.mContext = context;
        this.mName = name;
        this.mThread = new BroadcastThread(name);
    }

    /**
     * 构造函数
     *
     * @param context   上下文
     * @param subThread 是否是开启线程
     * @param name      线程名称
     */
    public BaseBroadcastReceiver(Context context, boolean subThread, String name) {
        this(context, name);
        this.subThread = subThread;
    }

    public abstract List<String> getAction();

    /**
     * getAction is called again on every broadcast, so an intent whose action, say "X", is not in
     * that list returns here even if handleFilter added "X" to the filter.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())
                || !getAction().contains(intent.getAction())) {
            return;
        }
        mLogger.info("onReceive--action:{}", intent.getAction());
        if (mThread != null) {
            mThread.setParam(context, intent);
            if (subThread) {
                // Each broadcast runs on its own worker, so one that arrives before the previous
                // has run does not replace it.
                BroadcastThread thread = new BroadcastThread(mName);
                thread.setListener(mThread.getListener());
                thread.setParam(context, intent);
                DefaultPoolExecutor.getInstance().execute(thread);
            } else {
                // Runs synchronously on the thread that delivered the broadcast, using the
                // listener stored in mThread.
                mThread.getListener().onReceive(context, intent);
            }
        } else {
            mLogger.error("mThread is null");
        }

    }

    /**
     * The listener is replaced on every call, but the filter is built and registered only on the
     * first call while unregistered. mThread must not be null here.
     */
    public void registerReceiver(ReceiverListener listener) {
        mThread.setListener(listener);
        if (!isRegister) {
            isRegister = true;
            IntentFilter filter = new IntentFilter();
            List<String> action = getAction();
            // Null or empty action entries are skipped rather than added to the filter.
            if (action != null && action.size() > 0) {
                for (int i = 0; i < action.size(); i++) {
                    if (!TextUtils.isEmpty(action.get(i))) {
                        filter.addAction(action.get(i));
                    }

                }
            }
            // Runs after the actions are added, so a subclass can add more entries to the filter
            // before registration.
            handleFilter(filter);
            // With a null context the receiver is marked registered but no registration takes
            // place.
            if (mContext != null) {
                mContext.registerReceiver(this, filter);
            }
        }
    }

    protected void handleFilter(IntentFilter filter) {
    }

    /**
     * Does nothing unless registered. Afterwards mThread is null, so onReceive logs "mThread is
     * null" and dispatches nothing.
     */
    public void unregisterReceiver() {
        if (isRegister) {
            if (mContext != null) {
                mContext.unregisterReceiver(this);
                this.mContext = null;
            }
            if(mThread != null) {
                mThread.release();
                this.mThread = null;
            }
            isRegister = false;
        }
    }
}
