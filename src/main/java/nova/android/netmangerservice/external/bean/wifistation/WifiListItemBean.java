package nova.android.netmangerservice.external.bean.wifistation;

/**
 * One network of the Wi-Fi list: level is the 0-4 signal bucket, security its description
 * (NONE, WEP, PSK:WPA2...), state the display state.
 */
public class WifiListItemBean {
    private String ssid;
    private String bssid;
    private int level;
    private String security;
    private int state;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
