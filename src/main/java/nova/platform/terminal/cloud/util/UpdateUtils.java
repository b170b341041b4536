/*
 * Maps an update package type and version string to a task category, and builds OS version strings
 * from build properties. Both built strings from getOSVersion start with a prefix containing
 * TAURUS, which getUpdateTaskType checks for.
 */
package nova.platform.terminal.cloud.util;

import android.os.Build;
import android.text.TextUtils;

import nova.platform.terminal.provider.SystemInfo;
import nova.publ.util.PlatformUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateUtils {
    private static Logger mLogger = LoggerFactory.getLogger("UpdateUtils");

    /**
     * Returns FIRMWARE when either argument is null or empty, and for any unlisted type. Exact,
     * case-sensitive matches decide the rest: ("AUTO", "TAURUSRELCN42") gives OS, ("NUZIP", "V1")
     * gives FIRMWARE, and ("ZIP", anything) gives OS.
     */
    public static String getUpdateTaskType(String packageType, String version) {
        mLogger.info("packageType={}, version={}", packageType, version);
        String taskAction = "FIRMWARE";
        if (TextUtils.isEmpty(packageType) || TextUtils.isEmpty(version)) {
            return taskAction;
        }
        if (packageType.equals("NUZIP") || packageType.equals("AUTO")) {
            if (version.contains("TAURUS")) {
                taskAction = "OS";
            } else {
                taskAction = "FIRMWARE";
            }
        } else if (packageType.equals("ZIP")) {
            taskAction = "OS";
        } else {
            taskAction = "FIRMWARE";
        }
        return taskAction;
    }

    public static String getOSVersion(){
        // For example, codename REL and incremental 42 give TAURUS4GRELCN42 on rk312x and
        // TAURUSRELCN42 elsewhere.
        final String TAURUS = "rk312x".equals(PlatformUtils.platform()) ? "TAURUS4G" : "TAURUS";
        return TAURUS + Build.VERSION.CODENAME + "CN" + Build.VERSION.INCREMENTAL;
    }

    public static String getProductOSVersion(){
        return SystemInfo.getInstance().getProductName() + Build.VERSION.CODENAME + "CN" + Build.VERSION.INCREMENTAL;
    }
}
