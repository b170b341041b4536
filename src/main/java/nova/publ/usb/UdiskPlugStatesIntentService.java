/*
 * Turns media mount broadcasts forwarded by UdiskPlugStatesReceiver into PlugStatesInfo values and
 * passes each one to registered listeners. Clients bind, get the service object through MyBinder,
 * and add listeners; onHandleIntent runs for each started intent and calls onStateChanged, which
 * calls the listeners in the order they were added. onDestroy clears the listener list and drops
 * it.
 */
package nova.publ.usb;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UdiskPlugStatesIntentService extends IntentService {
    private static Logger logger = LoggerFactory.getLogger(UdiskPlugStatesIntentService.class.getSimpleName());

    private List<UdiskPlugStatusChangeListener> mUdiskPlugStatusChangeListeners;


    public UdiskPlugStatesIntentService() {
        super("UdiskPlugStatesIntentService");
        mUdiskPlugStatusChangeListeners = new ArrayList<>();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new MyBinder, but every one of them leads back to this same service.
        return new MyBinder();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (null == intent) {
            logger.error("intent is null");
        } else {
            PlugStatesInfo plugInfo = new PlugStatesInfo();
            // State codes: mounted 0, checking 1, removed or eject 2, anything else 3. For the
            // first three, a true read-only extra gives permission 0, otherwise 1, and the path
            // comes from the intent data, or is empty when there is none. For state 3, permission
            // and path keep their defaults, 0 and null.
            if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
                plugInfo.mPlugState = 0;
                if (intent.getBooleanExtra("read-only", false)) {
                    plugInfo.mPermission = 0;
                } else {
                    plugInfo.mPermission = 1;
                }
                plugInfo.mPath = intent.getData() == null ? "" : intent.getData().getPath();
            } else if (Intent.ACTION_MEDIA_CHECKING.equals(intent.getAction())) {
                plugInfo.mPlugState = 1;
                if (intent.getBooleanExtra("read-only", false)) {
                    plugInfo.mPermission = 0;
                } else {
                    plugInfo.mPermission = 1;
                }
                plugInfo.mPath = intent.getData() == null ? "" : intent.getData().getPath();
            } else if (Intent.ACTION_MEDIA_REMOVED.equals(intent.getAction())
                    || Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
                plugInfo.mPlugState = 2;
                if (intent.getBooleanExtra("read-only", false)) {
                    plugInfo.mPermission = 0;
                } else {
                    plugInfo.mPermission = 1;
                }
                plugInfo.mPath = intent.getData() == null ? "" : intent.getData().getPath();
            } else {
                plugInfo.mPlugState = 3;
            }
            onStateChanged(plugInfo);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeAll();
    }

    /**
     * Null listeners and ones already in the list by equals are logged and not added, so each
     * listener is called once per change.
     */
    public void addPlugStatusChangeListener(UdiskPlugStatusChangeListener listener) {
        if (null != listener) {
            if (!mUdiskPlugStatusChangeListeners.contains(listener)) {
                mUdiskPlugStatusChangeListeners.add(listener);
                logger.info("add listener:" + listener.hashCode());
            } else {
                logger.warn("list contains listener:" + listener.hashCode());
            }
        } else {
            logger.error("add null listener.");
        }
    }

    public void removePlugStatusChangeListener(UdiskPlugStatusChangeListener listener) {
        // Removing a listener that is not in the list does nothing.
        if (mUdiskPlugStatusChangeListeners.contains(listener)) {
            mUdiskPlugStatusChangeListeners.remove(listener);
        }
    }

    protected void onStateChanged(PlugStatesInfo plugInfo) {
        if (!mUdiskPlugStatusChangeListeners.isEmpty()) {
            for (UdiskPlugStatusChangeListener listener : mUdiskPlugStatusChangeListeners) {
                listener.onStatesChanged(plugInfo);
            }
        }
    }

    public interface UdiskPlugStatusChangeListener {
        void onStatesChanged(PlugStatesInfo plugInfo);
    }

    public class MyBinder extends Binder {
        public UdiskPlugStatesIntentService getService() {
            return UdiskPlugStatesIntentService.this;
        }
    }

    /**
     * Built by onHandleIntent and read by listeners through its getters.
     */
    public static class PlugStatesInfo {
        private int mPlugState;
        private int mPermission;
        private String mPath;

        public int getPlugState() {
            return mPlugState;
        }

        public String getPath() {
            return mPath;
        }
    }

    /**
     * The list is null after this, so a second removeAll call does nothing.
     */
    public void removeAll() {
        if (mUdiskPlugStatusChangeListeners != null) {
            mUdiskPlugStatusChangeListeners.clear();
            mUdiskPlugStatusChangeListeners = null;
        }
    }
}
