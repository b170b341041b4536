/*
 * Carries one flag to turn the Wi-Fi hotspot on or off. It has only a getter, so it stays false
 * unless set through reflection.
 */
package novj.platform.vxkit.common.bean;

/**
 * 打开关闭热点实体类
 */

public class WiFiApSwitchBean {
    private boolean enableWifiAp;

    public boolean isEnableWifiAp() {
        return enableWifiAp;
    }
}
