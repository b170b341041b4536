/*
 * Public-field settings holder; packageMonitor is typed with PackageMonitorInfo, while portConfig
 * is a raw List with no element type.
 */
package nova.platform.terminal.bean;

import java.util.List;

import novj.platform.vxkit.common.bean.PackageMonitorInfo;

public class ConfigInfoBean {
    public int videoSwitch;
    public String password;
    public String userName;
    public List<PackageMonitorInfo> packageMonitor;
    public String apSSIDPrefix;
    public String apPassword;
    public String displayDevice;
    public List portConfig;
}
