/*
 * Static helpers that keep a list of AccessPoint objects in step with Android's WifiManager. They
 * build and refresh the list from scan results and saved configurations, mark the entry matching
 * the current connection, and create, connect, disconnect or forget WifiConfiguration entries.
 * AccessPoint objects are changed in place (networkId, configuration, state, displayState), and
 * the list methods edit the caller's list directly. Saved configurations hold quoted SSIDs while
 * scan results hold bare ones, so matching strips or adds double quotes; the only shared state is
 * the static logger.
 */
package nova.android.netmangerservice.internal.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Iterator;
import java.util.List;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.netmangerservice.external.bean.wifistation.AccessPoint;
import nova.android.netmangerservice.internal.impl.util.WifiConstant;

public class WiFiHelper {
    private static IBaseLogger mLogger = LoggerManager.getRunningLogger("WiFiHelper");

    /**
     * Holder passed to updateAccessPointListByWifiInfo, which reads wifiInfo and state and writes
     * isUpdated and accessPoint; displayState is not touched by the code here.
     */
    public static class WifoInfoWrapper {
        public WifiInfo wifiInfo;
        public NetworkInfo.DetailedState state;
        public boolean isUpdated;
        public int displayState;
        public AccessPoint accessPoint;
    }

    /**
     * "connectivity" is the value of Context.CONNECTIVITY_SERVICE; true only when the active
     * network is Wi‑Fi and its coarse state is CONNECTED, so a Wi‑Fi network that is still
     * authenticating or obtaining an address returns false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            NetworkInfo.State state = networkInfo.getState();
            mLogger.info("network state:{}, detailedState:{}", state, networkInfo.getDetailedState());
            // Comparing ordinals gives the same result as comparing the enum constants directly.
            if (state.ordinal() == NetworkInfo.State.CONNECTED.ordinal()) {
                return true;
            }
        }
        return false;
    }

    //仅用于连接一个新配置的 Wifi 网络
    public static boolean tryConnect(WifiManager wifiManager, AccessPoint ap, WifiConfiguration config, boolean isWaitConnected) {
        if (ap.networkId != -1) {
            wifiManager.removeNetwork(ap.networkId);    //先移除并使用新配置加入网络并连接
        }
        int networkId = wifiManager.addNetwork(config); //创建无线网络

        boolean enabled = false;
        // The returned id is -1 when the system rejects the configuration, so there is nothing to
        // enable in that case.
        if (networkId != -1) {
            wifiManager.disconnect();
            // isWaitConnected is passed as enableNetwork's attemptConnect flag; with true the
            // system also disables other networks and tries to join this one.
            enabled = wifiManager.enableNetwork(networkId, isWaitConnected); //连接网络
            wifiManager.reconnect();
        }
        else {
            enabled = false;
        }

        // On failure the AP's configuration is dropped through removeConfig so it no longer
        // carries the rejected settings.
        if (!enabled) {
            wifiManager.removeNetwork(ap.networkId);
            ap.removeConfig();
        }
        else {
            // On success the new id is written to the AP and to its stored configuration, so later
            // disconnect or forget calls use the id the system actually assigned.
            ap.networkId = networkId;
            WifiConfiguration wifiConf = ap.getConfiguration();
            if (wifiConf != null){
                wifiConf.networkId = networkId;
                ap.loadConfiguration(wifiConf);
            }
        }

        return enabled;
    }

    /**
     * Default overload that always asks the system to attempt the connection.
     */
    public static boolean tryConnect(WifiManager wifiManager, AccessPoint ap, WifiConfiguration config){
        return tryConnect(wifiManager, ap, config, true);
    }

    //仅用于连接系统已经保存的网络
    public static boolean tryConntectSavedNet(WifiManager wifiManager, WifiConfiguration config, boolean isWaitConnected) {
        // First tries the saved id; if that id is -1 or enabling it fails, the configuration is
        // added again and the new id is enabled. Example: networkId -1 logs an error, enabled
        // stays false, and addNetwork supplies a fresh id. That fresh id is not written back to
        // config; a null config returns false.
        boolean enabled = false;
        if (config != null) {
            if (config.networkId != -1) {
                wifiManager.disconnect();
                enabled = wifiManager.enableNetwork(config.networkId, isWaitConnected);
                wifiManager.reconnect();
            }
            else {
                mLogger.error("try connect invalid networkid");
            }

            if (!enabled) {
                int netId = wifiManager.addNetwork(config);
                if (netId != -1) {
                    wifiManager.disconnect();
                    enabled = wifiManager.enableNetwork(netId, isWaitConnected); //连接网络
                    wifiManager.reconnect();
                }
            }
        }

        return enabled;
    }

    /**
     * Returns false only for a null config; otherwise the result is that of
     * WifiManager.disconnect.
     */
    public static boolean disconnect(WifiManager wifiManager, WifiConfiguration config) {
        if (config != null) {
            if (config.networkId != -1) {
                // Disabling the saved id first keeps the system from rejoining that network on its
                // own after the disconnect.
                wifiManager.disableNetwork(config.networkId);
                return wifiManager.disconnect();
            }
            else {
                return wifiManager.disconnect();
            }
        }
        else {
            return false;
        }
    }

    /**
     * True only when a configuration was found, removed from the system and the change saved;
     * false for null inputs or when no configuration exists.
     */
    public static boolean forget(WifiManager wifiManager, AccessPoint ap) {
        if (ap == null || wifiManager == null) {
            return false;
        }

        // Reloads the AP from the system's saved list by SSID, because the AP may hold an id that
        // is out of date; if no match is found, the AP's own configuration is used.
        WifiConfiguration config = findConfigurationBySSID(wifiManager.getConfiguredNetworks(), ap.getScanResult().SSID);
        if (config != null) {
            ap.loadConfiguration(config);
        }

        config = ap.getConfiguration();
        if (config != null) {
            boolean retval = wifiManager.removeNetwork(config.networkId);
            if (retval) {
                ap.removeConfig();
                // The result of saving replaces the removal result, so a failed save returns false
                // even though the network was removed.
                retval = wifiManager.saveConfiguration();
            }
            return retval;
        }

        return false;
    }

    /**
     * A saved entry counts only if both the quoted SSID and the BSSID match the AP's scan result.
     */
    public static boolean existInConfiguration(WifiManager wifiManager, AccessPoint ap) {
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration item : list) {
            String ssidItem = AccessPoint.convertToQuotedString(ap.getScanResult().SSID);
            if (ssidItem.equals(item.SSID) && ap.getScanResult().BSSID.equals(item.BSSID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null AP or an unknown security value, and loads the new configuration
     * into the AP before returning it. For EAP only the SSID and networkId are set, with no key
     * management chosen.
     */
    public static WifiConfiguration createWifiConfiguration(AccessPoint ap, String pwd) {
        WifiConfiguration config = null;
        if (ap == null) {
            return null;
        }

        config = new WifiConfiguration();
        //清理参数
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();

        if (ap.getScanResult() != null && ap.getScanResult().SSID != null) {
            //去掉 SSID 中已有的双引号后再加上引号
            String tempSsid = ap.getScanResult().SSID.replace("\"", "");
            // Example: a scan SSID of Home or "Home" both end up as "Home" in quotes, the form
            // WifiConfiguration expects.
            config.SSID = "\"" + tempSsid + "\"";
        }
        // Copying the AP's id lets tryConnect remove the old saved entry before adding this one.
        config.networkId = ap.networkId;

        // security: 0 无加密, 1 WEP, 2 PSK, 3 EAP
        switch (ap.security) {
            case WifiConstant.SECURITY_NONE:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.hiddenSSID = false;
                config.status = WifiConfiguration.Status.ENABLED;
                config.preSharedKey = null;
                break;

            case WifiConstant.SECURITY_WEP:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                if (pwd != null && !pwd.isEmpty()) {
                    int length = pwd.length();
                    // Keys of exactly 10, 26 or 58 hex digits are stored unquoted as raw hex;
                    // anything else is quoted and treated as ASCII. Example: 0123456789 stays as
                    // is, while abcde becomes "abcde" in quotes.
                    if ((length == 10 || length == 26 || length == 58)
                            && pwd.matches("[0-9A-Fa-f]*")) {
                        config.wepKeys[0] = pwd;
                    } else {
                        config.wepKeys[0] = '"' + pwd + '"';
                    }
                }
                break;

            case WifiConstant.SECURITY_PSK:
                if (pwd != null && !pwd.isEmpty()) {
                    // Exactly 64 hex digits is a raw pre-shared key and stays unquoted; any other
                    // password, for example password1, is quoted as a passphrase. A null or empty
                    // password leaves preSharedKey unset while WPA_PSK is still selected.
                    if (pwd.matches("[0-9A-Fa-f]{64}")) {
                        config.preSharedKey = pwd;
                    }
                    else {
                        config.preSharedKey = '"' + pwd + '"';
                    }
                }

                config.status = WifiConfiguration.Status.ENABLED;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                // Allowing both RSN and WPA protocols with both TKIP and CCMP ciphers lets one
                // configuration match WPA and WPA2 access points.
                config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                break;

            case WifiConstant.SECURITY_EAP:
                mLogger.warn("not supported EAP...");
                break;

            default:
                return null;
        }

        ap.loadConfiguration(config);

        return config;
    }

    /**
     * Entries with an empty or null SSID or BSSID, such as hidden networks, are skipped by every
     * list builder in this class.
     */
    public static boolean isValidScanResult(ScanResult result){
        return (result.BSSID != null && !result.BSSID.isEmpty() && result.SSID != null && !result.SSID.isEmpty());
    }

    /**
     * 使用系统当前连接信息更新 AccessPoint List 中匹配项的状态。
     *
     * @param list 要更新的 Access Point List。
     * @param wrapper 要检查更新的 WifiInfo Wrapper。
     * @param wifiManager 系统 WiFi Manager（未使用）。
     * @return 返回 -1 表示 wrapper 未使用，否则返回它的索引，也可以使用 wrapper.isUpdated 来判断。
     */
    public static int updateAccessPointListByWifiInfo(List<AccessPoint> list, WifoInfoWrapper wrapper, WifiManager wifiManager) {
        // isUpdated is only ever set to true here and never cleared on a miss, so a wrapper reused
        // across calls keeps its old value.
        if (list == null || list.isEmpty() || wrapper == null || wrapper.wifiInfo == null) {
            return -1;
        }

        List<AccessPoint> apList = list;
        for (int i = 0; i < apList.size(); i++) {
            AccessPoint ap = apList.get(i);
            // Only the first AP matching both SSID and BSSID is updated; any later duplicates keep
            // their old state.
            if (matchWifiInfo(ap, wrapper.wifiInfo)) {
                ap.state = wrapper.state;
                wrapper.isUpdated = true;
                wrapper.accessPoint = ap;
                return i;
            }
        }

        return -1;
    }

    //用最新扫描结果更新 AccessPoint 列表：加入新热点，删除已不存在的热点
    public static boolean updateAccessPointList(List<AccessPoint> accessPointList, List<ScanResult> scanResultList, WifiManager wifiManager) {
        // Saved configurations are fetched once and reused for every new entry in this pass.
        List<WifiConfiguration> wConfigList = wifiManager.getConfiguredNetworks();

        // An empty list is rebuilt in full, which also marks saved networks as ST_CONFIGURED; the
        // incremental path below adds entries without setting displayState.
        if (accessPointList.isEmpty()) {
            constructAccessPointList(accessPointList, scanResultList, wConfigList);
        }
        else {
            //先增加新的扫描结果到当前 AccessPoint List 中
            for (int i=0; i<scanResultList.size(); i++) {
                ScanResult result = scanResultList.get(i);

                if (!isValidScanResult(result)) {
                    continue;   //无效 BSSID 和 SSID 的热点忽略
                }

                //检查是否已存在
                boolean isExist = containsScanResult(accessPointList, result, true);
                if (!isExist) {
                    AccessPoint retItem = new AccessPoint(result);  //新item
                    //加载系统已保存配置
                    WifiConfiguration config = findConfigurationBySSID(wConfigList, retItem.getScanResult().SSID);
                    if (config != null) {
                        retItem.loadConfiguration(config);
                    }
                    accessPointList.add(retItem);
                }
            }

            mLogger.debug("updateAccessPointList before del, accessPointList size:" + accessPointList.size());

            //删除已经不存在的热点
            try {
                // An AP survives only if some valid scan result satisfies ap.contains; removing
                // through the iterator avoids a ConcurrentModificationException. Example: list [A,
                // B] with scan [A, C] becomes [A, C]. Any Throwable stops pruning partway and is
                // ignored.
                Iterator<AccessPoint> accessPointIterator = accessPointList.iterator();
                while (accessPointIterator.hasNext()) {
                    AccessPoint ap = accessPointIterator.next();
                    boolean isDel = true;
                    for (int i = 0; i < scanResultList.size(); i++) {
                        ScanResult scanResult = scanResultList.get(i);
                        if (!isValidScanResult(scanResult)) {
                            continue;
                        }
                        else if (ap.contains(scanResult)) {
                            isDel = false;
                            break;
                        }
                    }

                    if (isDel) {
                        mLogger.debug("updateAccessPointList del item ssid:" + ap.SSID);
                        accessPointIterator.remove();
                    }
                }
            } catch (Throwable t) {
                //忽略删除过程中出现的异常
            }

            mLogger.debug("updateAccessPointList after del, accessPointList size:" + accessPointList.size());
        }

        // Always returns true, even when pruning stopped early.
        return true;
    }

    /**
     * Stops at the first AP whose contains accepts the result.
     */
    public static boolean containsScanResult(List<AccessPoint> accessPointList, ScanResult result, boolean isUpdate) {
        for (int i=0; i<accessPointList.size(); i++) {
            if (accessPointList.get(i).contains(result)) {
                if (isUpdate) {
                    accessPointList.get(i).loadResult(result);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first saved entry whose unquoted SSID equals the given bare SSID and whose id is
     * not -1; matching is by SSID alone, so of two saved networks with the same name the first
     * wins.
     */
    public static WifiConfiguration findConfigurationBySSID(List<WifiConfiguration> wConfigList, String ssid) {
        if (wConfigList == null || wConfigList.isEmpty()) {
            return null;
        }

        for (WifiConfiguration c : wConfigList) {
            String psedo = AccessPoint.removeDoubleQuotes(c.SSID);
            if (psedo != null && psedo.equals(ssid) && c.networkId != -1) {
                return c;
            }
        }

        return null;
    }

    public static void constructAccessPointList(List<AccessPoint> accessPointList, List<ScanResult> scanResultList,
                                                List<WifiConfiguration> wConfigList) {
        // Clears the caller's list first, so any previous entries and their states are lost; new
        // entries follow scan order.
        accessPointList.clear();
        for (ScanResult result : scanResultList) {
            if (!isValidScanResult(result)) {
                continue;   //无效 BSSID 和 SSID 的热点忽略
            }

            AccessPoint retItem = new AccessPoint(result);
            //加载系统已保存配置
            WifiConfiguration config = findConfigurationBySSID(wConfigList, retItem.getScanResult().SSID);

            //有已保存配置时加载配置，并将 displayState 设为 1
            if (config != null) {
                retItem.loadConfiguration(config);
                retItem.displayState = WifiConstant.ST_CONFIGURED;
                mLogger.info("construct accessPoint load config: {}", config.SSID);
            }

            accessPointList.add(retItem);
        }
    }

    public static boolean matchWifiInfo(AccessPoint item, WifiInfo wifiInfo) {
        if (wifiInfo == null || item == null) {
            return false;
        }

        // WifiInfo.getSSID returns the SSID in quotes when it decodes as UTF-8, so quotes are
        // stripped before comparing with the bare scan SSID.
        String ssid = AccessPoint.removeDoubleQuotes(wifiInfo.getSSID());
        String bssid = wifiInfo.getBSSID();
        if (ssid.equals(item.getScanResult().SSID) && bssid.equals(item.getScanResult().BSSID)) {
            return true;
        }

        return false;
    }

    /**
     * Reads the low byte first, matching WifiInfo.getIpAddress's byte order; example 0x0100A8C0
     * gives 192.168.0.1. Masking each shifted value with 0xFF keeps negative inputs correct.
     */
    public static String inetAddressToString(int ipAddr){
        return (ipAddr & 0xFF) + "." +
                ((ipAddr >> 8) & 0xFF) + "." +
                ((ipAddr >> 16) & 0xFF) + "." +
                (ipAddr >> 24 & 0xFF);
    }

    //将目标项移动到第一位
    public static boolean moveAccessPointToTop(List<AccessPoint> list, AccessPoint target) {
        // contains, indexOf and remove all use equals, so an equal but distinct object counts as
        // the target.
        if (list == null || list.isEmpty() || !list.contains(target)) {
            return false;
        }

        int index = list.indexOf(target);
        // Returns false when the target is already at index 0, even though it is then at the top.
        if (index > 0) {
            list.remove(target);
            list.add(0, target);
            return true;
        }
        return false;
    }
}
