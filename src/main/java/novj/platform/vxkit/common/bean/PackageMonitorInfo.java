/*
 * Immutable record of one package to monitor: its name, an action, a startup flag, a type, a
 * monitor flag and a tag. Every field is public and final, so the single constructor fixes all
 * values.
 */
package novj.platform.vxkit.common.bean;

/**
 * 包名监控信息类
 */

public class PackageMonitorInfo {
    public final String packageName;
    public final String action;
    public final boolean startup;
    public final int packageType;
    public final boolean isMonitor;
    public final String tag;

    /**
     * Stores the arguments in order, with no null or range checks.
     */
    public PackageMonitorInfo(String packageName, String action, boolean startup, int packageType, boolean isMonitor, String tag) {
        this.packageName = packageName;
        this.action = action;
        this.startup = startup;
        this.packageType = packageType;
        this.isMonitor = isMonitor;
        this.tag = tag;
    }
}
