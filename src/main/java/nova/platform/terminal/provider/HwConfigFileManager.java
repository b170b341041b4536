/*
 * Lazily created singleton that reads the power policy control setting from a
 * RemoteDBSharePreference store. getInstance uses double-checked locking around construction. The
 * getter is synchronized on the instance, so concurrent reads are serialized.
 */
package nova.platform.terminal.provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HwConfigFileManager {
    private RemoteDBSharePreference mRemoteDBSharePreference;
    private static HwConfigFileManager mInstance;

    private static Logger mLogger = LoggerFactory.getLogger(HwConfigFileManager.class
            .getSimpleName());

    private HwConfigFileManager() {
        mRemoteDBSharePreference = new RemoteDBSharePreference();
    }

    public static HwConfigFileManager getInstance() {
        if (mInstance == null) {
            synchronized (HwConfigFileManager.class) {
                if (mInstance == null) {
                    mInstance = new HwConfigFileManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized String getFunctionPowerPolicyControl() {
        // Null is returned only if the store field is null, and the constructor always sets it.
        String task = null;
        if (mRemoteDBSharePreference != null) {
            // Falls back to an empty string when the key is absent.
            task = mRemoteDBSharePreference.getString("function_power_policy_control", "");
        }
        return task;
    }
}
