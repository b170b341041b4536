package nova.android.toolscomponent;

import android.os.SystemProperties;

/**
 * Reads and writes the system properties.
 */
public class SystemPropertiesProxy {
    /**
     * One shared instance; it holds no state and only forwards to SystemProperties.
     */
    private static final SystemPropertiesProxy INSTANCE = new SystemPropertiesProxy();

    public static SystemPropertiesProxy getInstance() {
        return INSTANCE;
    }

    public String get(String key, String def) {
        // def is returned when the key is unset.
        return SystemProperties.get(key, def);
    }

    public void set(String key, String value) {
        SystemProperties.set(key, value);
    }
}
