/*
 * Reads and writes the persistent boolean system property persist.sys.downgrade and logs each
 * access; reading returns false when the property is unset.
 */
package nova.priv.terminal.syssetting.update;

import android.os.SystemProperties;

import novj.publ.logger.RunningLogger;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * 升级相关属性设置
 */

public class UpdatePropertyManager {
    private static IBaseLogger logger = new RunningLogger("PackageManagerExecutor");

    public static void setSystemPropertyDowngrade(boolean isDowngrade) {
        logger.info("setSystemPropertyDowngrade isDowngrade={}", isDowngrade);
        // String.valueOf stores "true" or "false", which getBoolean parses back.
        SystemProperties.set("persist.sys.downgrade", String.valueOf(isDowngrade));
    }

    public static boolean getSystemPropertyDowngrade() {
        boolean isDowngrade = SystemProperties.getBoolean("persist.sys.downgrade", false);
        logger.info("getSystemPropertyDowngrade isDowngrade={}", isDowngrade);
        return isDowngrade;
    }
}
