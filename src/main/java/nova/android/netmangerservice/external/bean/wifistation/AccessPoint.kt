package nova.android.netmangerservice.external.bean.wifistation

import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration

import nova.android.netmangerservice.internal.impl.util.WifiConstant
import nova.android.netmangerservice.internal.impl.util.WifiUtil

/**
 * A network of the Wi-Fi scan list with its saved configuration, if any. SSID is unquoted;
 * security is 0 none, 1 WEP, 2 PSK, 3 EAP; level is the 0-4 signal bucket (-1 unknown);
 * displayState is the state shown to clients.
 */
class AccessPoint() {
    @JvmField
    var SSID: String? = null

    @JvmField
    var BSSID: String? = null

    @JvmField
    var security = 0

    @JvmField
    var networkId = -1

    @JvmField
    var displayState = 0

    @JvmField
    var state: NetworkInfo.DetailedState? = null

    /**
     * Set only from a scan result, so it stays -1 for a saved network that was never scanned.
     */
    var level = -1
        private set

    private var pskType = 0

    var scanResult: ScanResult? = null
        private set

    var configuration: WifiConfiguration? = null
        private set

    constructor(result: ScanResult) : this() {
        loadResult(result)
    }

    fun loadResult(result: ScanResult) {
        scanResult = result
        SSID = result.SSID
        BSSID = result.BSSID
        security = WifiUtil.getSecurity(result.capabilities)
        // pskType matters only for PSK; every other security keeps 0.
        pskType = if (security == WifiConstant.SECURITY_PSK) WifiUtil.getPskType(result.capabilities) else 0
        level = WifiUtil.getLevel(result.level)
    }

    fun loadConfiguration(config: WifiConfiguration) {
        configuration = config
        networkId = config.networkId
        if (scanResult == null) {
            // Not seen in a scan: name and security come from the saved configuration.
            SSID = removeDoubleQuotes(config.SSID)
            BSSID = config.BSSID
            security = getSecurity(config)
        }
    }

    /**
     * Keeps the scan data and drops only the link to the saved configuration.
     */
    fun removeConfig() {
        configuration = null
        networkId = -1
    }

    fun contains(result: ScanResult): Boolean {
        // Matches on SSID only, so several BSSIDs of one network fold into this entry; a null SSID
        // matches nothing.
        return SSID != null && SSID == result.SSID
    }

    val securityDescription: String
        get() = WifiUtil.getSecurityDescription(security, pskType)

    companion object {
        @JvmStatic
        fun convertToQuotedString(string: String?): String {
            return WifiUtil.convertToQuotedString(string)
        }

        @JvmStatic
        fun removeDoubleQuotes(string: String?): String? {
            return if (string == null) null else WifiUtil.removeDoubleQuotes(string)
        }

        private fun getSecurity(config: WifiConfiguration): Int {
            // PSK is checked before EAP, so a config that allows both counts as PSK.
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                return WifiConstant.SECURITY_PSK
            }
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                return WifiConstant.SECURITY_EAP
            }
            // A set wepKeys[0] means WEP; without key management or a key, the network is open.
            return if (config.wepKeys[0] != null) WifiConstant.SECURITY_WEP else WifiConstant.SECURITY_NONE
        }
    }
}
