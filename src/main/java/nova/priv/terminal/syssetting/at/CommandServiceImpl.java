/*
 * Sends an AT command through OemRilHook.invokeOemRilRequestStrings and blocks the calling thread
 * until the reply arrives or five seconds pass. The module number picks the string array sent to
 * the RIL. It is kept in a field that the reply handler also reads. Each call creates a fresh
 * ATHandler on the single "at-receive" HandlerThread. That handler fills its buffer, sets done and
 * notifies the shared lock that sendATCmd waits on.
 */
package nova.priv.terminal.syssetting.at;

import android.content.Context;
import android.os.AsyncResult;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.android.internal.telephony.OemRilHook;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.StringUtil;
import nova.priv.terminal.syssetting.ICommandService;

public class CommandServiceImpl extends ICommandService.Stub {

    private final static String TAG = "CommandServiceImpl";
    private static final int AT_EVENT = 1;
    /**
     * done is set and checked only while holding this monitor, so a notify cannot slip in between
     * the check and the wait.
     */
    private final Object lock = new Object();
    private final IBaseLogger mLogger = LoggerManager.getRunningLogger(TAG);
    private Context mContext;
    private HandlerThread mHandlerThread;
    /**
     * Written by each call and read on the handler thread to choose how an empty reply is
     * reported.
     */
    private int mModuleType;

    public CommandServiceImpl(Context context) {
        super();
        mContext = context;
        // Started once here, so its looper delivers every RIL reply off the thread that is
        // waiting.
        mHandlerThread = new HandlerThread("at-receive");
        mHandlerThread.start();
    }

    @Override
    public synchronized String sendATCmd(String cmd, int module) throws RemoteException {
        mLogger.info("AT command: {}", cmd);
        mModuleType = module;
        String[] atCommand = null;
        if (mModuleType == 1) {
            atCommand = new String[]{"multiline_no_prefix", cmd};
        } else if (mModuleType == 2) {
            atCommand = new String[]{cmd, "1"};
        } else if (mModuleType == 3) {
            atCommand = new String[]{cmd};
        } else {
            mLogger.debug("unknown module type = {}", mModuleType);
            // No space is added, so module 7 returns "unknown module type7".
            return "unknown module type" + module;
        }

        // A new handler per call gives each request its own buffer and done flag.
        ATHandler rilHandler = new ATHandler(mHandlerThread.getLooper());
        try {
            OemRilHook.invokeOemRilRequestStrings(atCommand, rilHandler.obtainMessage(AT_EVENT));

            synchronized (lock) {
                // Recomputing the remaining time after each wake keeps early wake-ups within the
                // 5000 ms deadline.
                long deadline = System.currentTimeMillis() + 5000;
                long remaining = 5000;
                while (!rilHandler.done && remaining > 0) {
                    lock.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            }

            // An empty buffer means no reply arrived in time, so any pending AT_EVENT for this
            // handler is dropped.
            if (StringUtil.isEmpty(rilHandler.atResult.toString())) {
                rilHandler.removeMessages(AT_EVENT);
                rilHandler.atResult.append("AT time out");
            }
        } catch (Exception e) {
            mLogger.error("sendATCmd: {}", e);
            rilHandler.atResult.append(e.getMessage());
        }

        return rilHandler.atResult.toString();
    }

    class ATHandler extends Handler {
        public ATHandler(Looper looper) {
            super(looper);
        }

        public StringBuilder atResult = new StringBuilder();
        public boolean done = false;

        @Override
        public void handleMessage(Message msg) {
            AsyncResult ar;

            ar = (AsyncResult) msg.obj;

            switch (msg.what) {
                case AT_EVENT:
                    if (ar.exception == null) {
                        String[] results = (String[]) ar.result;
                        if ((results == null) || (results.length < 1)) {
                            // An empty successful reply counts as OK only for module 1.
                            if (mModuleType == 1) {
                                atResult.append("OK");
                            } else {
                                atResult.append("AT command failed");
                            }
                        } else {
                            // Lines are joined with newlines, so {"A", "OK"} becomes "A\nOK".
                            for (int i = 0; i < results.length; i++) {
                                if (i != 0) {
                                    atResult.append("\n");
                                }
                                atResult.append(results[i]);
                            }
                        }

                        mLogger.info(atResult.toString());
                    } else {
                        atResult.append(ar.exception.getMessage());
                        mLogger.error(ar.exception.getMessage());
                    }

                    // This runs for errors too, so the waiting caller always wakes.
                    synchronized (lock) {
                        done = true;
                        lock.notify();
                    }
                    break;
                default:
            }
        }
    }
}
