// Stand-in for the device firmware's vendor service "router" (android.net.router.RouterManager),
// which no SDK holds: it keeps the hotspot's configuration and on/off state as the firmware would
// report them, with no radio behind it.
package android.net.router;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

public class RouterManager {
    private WifiConfiguration configuration;
    private int state = WifiManager.WIFI_AP_STATE_DISABLED;

    public int getWifiApEnabledState() {
        return state;
    }

    public WifiConfiguration getWifiApConfiguration() {
        return configuration;
    }

    public boolean setWifiApConfiguration(WifiConfiguration configuration) {
        this.configuration = configuration;
        return true;
    }

    public boolean setWifiApEnabled(WifiConfiguration configuration, boolean enabled) {
        if (configuration != null) {
            this.configuration = configuration;
        }
        state = enabled ? WifiManager.WIFI_AP_STATE_ENABLED : WifiManager.WIFI_AP_STATE_DISABLED;
        return true;
    }
}
