/*
 * Sends an AT command to the default phone's radio as an OEM RIL string request and blocks the
 * calling thread until a reply arrives or five seconds pass. sendATCmd posts the request with a
 * message aimed at an ATHandler on a dedicated HandlerThread, then waits on the shared lock until
 * the handler fills its buffer and sets done. Being synchronized, it allows only one command in
 * flight at a time.
 */
package nova.priv.terminal.syssetting;

import android.content.Context;
import android.os.AsyncResult;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.android.internal.telephony.Phone;
import com.android.internal.telephony.PhoneFactory;

import nova.priv.terminal.syssetting.ICommandService;

import nova.android.toolscomponent.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandServiceImpl extends ICommandService.Stub {
    private final Logger mLogger = LoggerFactory.getLogger("CommandServiceImpl");
    private Context mContext;
    private HandlerThread mHandlerThread;
    private int mModuleType;
    private Object lock = new Object();

    public CommandServiceImpl(Context context) {
        mContext = context;
        // Replies are handled on this thread rather than the caller's, so handleMessage can run
        // while sendATCmd is blocked in wait.
        mHandlerThread = new HandlerThread("at-receive");
        mHandlerThread.start();
    }

    @Override
    public synchronized String sendATCmd(String command, int type) throws RemoteException {
        mLogger.info("AT command: {}", command);
        // Kept in a field because handleMessage reads it to choose the text for an empty reply.
        mModuleType = type;

        // A type other than 1, 2 or 3 leaves params null, and the call returns "params is error"
        // without reaching the radio.
        String[] params = null;
        if (mModuleType == 1) {
            params = new String[]{"multiline_no_prefix", command};
        } else if (mModuleType == 2){
            params = new String[]{command, "1"};
        } else if (mModuleType == 3) {
            params = new String[]{command};
        }

        // A fresh handler per call gives each command an empty buffer and a cleared done flag.
        ATHandler handler = new ATHandler(mHandlerThread.getLooper());
        try {
            if (params != null) {

                Phone mPhone = PhoneFactory.getDefaultPhone();
                mPhone.invokeOemRilRequestStrings(params, handler.obtainMessage(1));

                synchronized (lock) {
                    long deadline = System.currentTimeMillis() + 5000;
                    long remaining = 5000;
                    // Checking done before each wait covers a reply that lands before waiting
                    // starts, and recomputing the time left keeps early wakeups inside the five
                    // seconds.
                    while (!handler.done && remaining > 0) {
                        lock.wait(remaining);
                        remaining = deadline - System.currentTimeMillis();
                    }
                }

                // An empty buffer means no reply came in time, so the pending reply is dropped and
                // the timeout text returned.
                if (StringUtil.isEmpty(handler.atResult.toString())) {
                    handler.removeMessages(1);
                    handler.atResult.append("AT time out");
                }
            } else {
                return "params is error";
            }
        } catch (Exception e) {
            mLogger.error(e.getMessage());
        }
        return handler.atResult.toString();
    }

    class ATHandler extends Handler {
        public StringBuilder atResult = new StringBuilder();
        public boolean done = false;

        public ATHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            AsyncResult ar = (AsyncResult)msg.obj;

            switch (msg.what) {
                case 1: {
                    if (ar.exception == null) {
                        String[] response_str = (String[]) ((String[])ar.result);
                        // For type 1 an empty reply means success; other types report failure.
                        if (response_str == null || response_str.length < 1) {

                            if (mModuleType == 1) {
                                atResult.append("OK");
                            } else {
                                atResult.append("AT command failed");
                            }
                        } else {
                            // Lines are joined with newlines, none trailing: {"+CSQ: 20,99", "OK"}
                            // becomes "+CSQ: 20,99\nOK".
                            for (int i = 0; i < response_str.length; i++) {
                                if (i != 0) {
                                    atResult.append("\n");
                                }
                                atResult.append(response_str[i]);
                            }
                        }
                        mLogger.info(atResult.toString());
                    } else {
                        atResult.append(ar.exception.getMessage());
                        mLogger.error(ar.exception.getMessage());
                    }
                }// end case 1
                // Setting done under the lock before notify wakes the waiting loop in sendATCmd.
                synchronized (lock) {
                    done = true;
                    lock.notify();
                }
                break;
            }// end switch
        }
    }
}
