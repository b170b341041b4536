/*
 * Runnable that carries one broadcast's context and intent and, when executed, hands them to its
 * listener, or logs an error if no listener is set.
 */
package nova.android.broadcastcomponent.receiver;

import android.content.Context;
import android.content.Intent;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.threadpoolcomponent.AbstractNamedRunnable;

/**
 * Runs a receiver's listener for the context and intent of a broadcast. The runnable is named "B_"
 * plus the given name.
 */
public class BroadcastThread extends AbstractNamedRunnable {
    private static final String PREFIX = "B_";
    private final IBaseLogger mLogger = LoggerManager.getRunningLogger("BroadcastThread");
    private Context mContext;
    private Intent mIntent;
    private ReceiverListener mListener;

    public BroadcastThread(String name) {
        super(PREFIX + name);
    }

    public void setListener(ReceiverListener listener) {
        mListener = listener;
    }

    public ReceiverListener getListener() {
        return mListener;
    }

    /**
     * Overwrites the previous values, so a shared instance keeps only the latest broadcast.
     */
    public void setParam(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;
    }

    /**
     * Reads the fields when it runs, not when it is queued, so a later setParam changes what is
     * delivered.
     */
    @Override
    public void execute() {
        if (mListener != null) {
            mListener.onReceive(mContext, mIntent);
        } else {
            mLogger.error("listener is null");
        }
    }

    /**
     * After release, execute logs "listener is null" instead of dispatching.
     */
    public void release() {
        mContext = null;
        mIntent = null;
        mListener = null;
    }
}
