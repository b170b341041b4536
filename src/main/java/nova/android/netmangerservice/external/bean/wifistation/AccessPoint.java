package nova.android.netmangerservice.external.bean.wifistation;

import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import nova.android.netmangerservice.internal.impl.util.WifiConstant;
import nova.android.netmangerservice.internal.impl.util.WifiUtil;

/**
 * A network of the Wi-Fi scan list with its saved configuration, if any. SSID is unquoted;
 * security is 0 none, 1 WEP, 2 PSK, 3 EAP; level is the 0-4 signal bucket (-1 unknown);
 * displayState is the state shown to clients.
 */
public class AccessPoint {
    public String SSID;
    public String BSSID;
    public int security;
    public int networkId = -1;
    public int displayState;
    public NetworkInfo.DetailedState state;
    private int level = -1;
    private int pskType;
    private ScanResult mScanResult;
    private WifiConfiguration mConfig;

    public AccessPoint() {
    }

    public AccessPoint(ScanResult result) {
        loadResult(result);
    }

    public static String convertToQuotedString(String string) {
        return WifiUtil.INSTANCE.convertToQuotedString(string);
    }

    public static String removeDoubleQuotes(String string) {
        return string == null ? null : WifiUtil.INSTANCE.removeDoubleQuotes(string);
    }

    public void loadResult(ScanResult result) {
        mScanResult = result;
        SSID = result.SSID;
        BSSID = result.BSSID;
        security = WifiUtil.INSTANCE.getSecurity(result.capabilities);
        pskType = security == WifiConstant.SECURITY_PSK ? WifiUtil.INSTANCE.getPskType(result.capabilities) : 0;
        level = WifiUtil.INSTANCE.getLevel(result.level);
    }

    public void loadConfiguration(WifiConfiguration config) {
        mConfig = config;
        networkId = config.networkId;
        if (mScanResult == null) {
            // Not seen in a scan: name and security come from the saved configuration.
            SSID = removeDoubleQuotes(config.SSID);
            BSSID = config.BSSID;
            security = getSecurity(config);
        }
    }

    public void removeConfig() {
        mConfig = null;
        networkId = -1;
    }

    public WifiConfiguration getConfiguration() {
        return mConfig;
    }

    public ScanResult getScanResult() {
        return mScanResult;
    }

    public boolean contains(ScanResult result) {
        return SSID != null && SSID.equals(result.SSID);
    }

    public int getLevel() {
        return level;
    }

    public String getSecurityDescription() {
        return WifiUtil.INSTANCE.getSecurityDescription(security, pskType);
    }

    private static int getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return WifiConstant.SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return WifiConstant.SECURITY_EAP;
        }
        return config.wepKeys[0] != null ? WifiConstant.SECURITY_WEP : WifiConstant.SECURITY_NONE;
    }
}
