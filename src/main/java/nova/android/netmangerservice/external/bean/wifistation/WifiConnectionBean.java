package nova.android.netmangerservice.external.bean.wifistation;

/**
 * The network to connect, disconnect or forget; password is empty for an open or saved network.
 */
public class WifiConnectionBean {
    private String ssid;
    private String password;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
