/*
 * Reports whether SystemInfo names the display device exactly LED, and answers true when no
 * SystemInfo instance is available.
 */
package nova.platform.terminal.module;

import nova.platform.terminal.provider.SystemInfo;

public class ModuleManager {

    public static boolean isLEDDisplay() {
        boolean led = true;
        SystemInfo sysInfo = SystemInfo.getInstance();
        if (sysInfo != null) {
            String displayDevices = sysInfo.getDisplayDevice();
            led = "LED".equals(displayDevices);
        }
        return led;
    }
}
