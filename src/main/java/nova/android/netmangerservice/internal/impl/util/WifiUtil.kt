/*
 * Stateless helpers that turn scan capability strings into the WifiConstant security and PSK
 * codes, quote or unquote SSIDs, map raw signal values to a five-step level, and build a
 * WifiConfiguration for a chosen security code. getSecurity and getPskType produce the codes that
 * createWifiConfig and getSecurityDescription consume.
 */
package nova.android.netmangerservice.internal.impl.util

import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import nova.android.toolscomponent.StringUtil

object WifiUtil {
    /**
     * Strips exactly one pair of surrounding quotes, and only when both ends are quotes. "\"ab\""
     * becomes ab, while a lone "\"" stays as is because length must exceed 1. Input that
     * StringUtil.isEmpty reports as empty is returned unchanged.
     */
    fun removeDoubleQuotes(string: String): String {
        var str = string
        if (StringUtil.isEmpty(string)) {
            return str
        }
        val length: Int = string.length
        if (length > 1 && string[0] == '"' && string[length - 1] == '"') {
            str = string.substring(1, length - 1)
        }
        return str
    }

    /**
     * A null argument yields "\"null\"" because Kotlin string templates render null as the text
     * null.
     */
    fun convertToQuotedString(string: String?): String {
        return "\"$string\""
    }

    /**
     * The order of checks decides overlaps. "[WPA2-EAP-CCMP]" contains both EAP and WPA, and it
     * yields SECURITY_EAP because EAP is tested before PSK/WPA.
     */
    fun getSecurity(capabilities: String): Int {
        return if (capabilities.contains("WEP")) {
            WifiConstant.SECURITY_WEP
        } else if (capabilities.contains("EAP")) {
            WifiConstant.SECURITY_EAP
        } else if (capabilities.contains("PSK") || capabilities.contains("WPA")) {
            WifiConstant.SECURITY_PSK
        } else {
            WifiConstant.SECURITY_NONE
        }
    }

    /**
     * "WPA2-PSK" does not contain "WPA-PSK" as a substring, so the two flags are set
     * independently.
     */
    fun getPskType(capabilities: String): Int {
        val wpa: Boolean = capabilities.contains("WPA-PSK")
        val wpa2: Boolean = capabilities.contains("WPA2-PSK")
        return if (wpa2 && wpa) {
            WifiConstant.WPA_WPA2_PSK
        } else if (wpa2) {
            WifiConstant.WPA2_PSK
        } else if (wpa) {
            WifiConstant.WPA_PSK
        } else {
            0
        }
    }

    /**
     * Int.MAX_VALUE is treated as a sentinel and gives -1. Any other value goes through
     * calculateSignalLevel with 5 levels, giving 0 to 4.
     */
    fun getLevel(level: Int): Int {
        return if (level == Int.MAX_VALUE) {
            -1
        } else WifiManager.calculateSignalLevel(level, 5)
    }


    /**
     * For any security code other than NONE, WEP or PSK (for example SECURITY_EAP), only the
     * quoted SSID is set.
     */
    fun createWifiConfig(ssid: String, password: String, security: Int): WifiConfiguration {
        val config = WifiConfiguration()
        config.SSID = WifiUtil.convertToQuotedString(ssid)
        when (security) {
            WifiConstant.SECURITY_NONE -> {
                config.allowedKeyManagement[WifiConfiguration.KeyMgmt.NONE] = true
                config.hiddenSSID = false
                config.status = WifiConfiguration.Status.ENABLED
                config.preSharedKey = null
            }
            WifiConstant.SECURITY_WEP -> {
                config.allowedKeyManagement[WifiConfiguration.KeyMgmt.NONE] = true
                config.allowedAuthAlgorithms[WifiConfiguration.AuthAlgorithm.OPEN] = true
                config.allowedAuthAlgorithms[WifiConfiguration.AuthAlgorithm.SHARED] = true
                // Hex keys of WEP length are used as-is, everything else is quoted as ASCII
                var key = password
                // A key of length 10, 26 or 58 made only of hex digits is stored raw. "0123456789"
                // stays unquoted, while "password12" (also 10 characters) is quoted as ASCII. Keys
                // of any other length are always quoted.
                if (key.length == 10 || key.length == 26 || key.length == 58) {
                    if (!"[0-9A-Fa-f]*".toRegex().matches(key)) {
                        key = WifiUtil.convertToQuotedString(key)
                    }
                } else {
                    key = WifiUtil.convertToQuotedString(key)
                }
                config.wepKeys[0] = key
            }
            WifiConstant.SECURITY_PSK -> {

                // Exactly 64 hex characters are taken as a raw key and left unquoted. Anything
                // else, such as an 8-character passphrase, is wrapped in quotes.
                config.preSharedKey = if ("[0-9A-Fa-f]{64}".toRegex().matches(password)) {
                    password
                } else {
                    WifiUtil.convertToQuotedString(password)
                }
                config.status = WifiConfiguration.Status.ENABLED
                config.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_PSK] = true
                config.allowedProtocols[WifiConfiguration.Protocol.WPA] = true
                config.allowedProtocols[WifiConfiguration.Protocol.RSN] = true
                config.allowedGroupCiphers[WifiConfiguration.GroupCipher.TKIP] = true
                config.allowedGroupCiphers[WifiConfiguration.GroupCipher.CCMP] = true
                config.allowedPairwiseCiphers[WifiConfiguration.PairwiseCipher.TKIP] = true
                config.allowedPairwiseCiphers[WifiConfiguration.PairwiseCipher.CCMP] = true
            }
            else -> {
            }
        }
        return config
    }

    /**
     * Returns an empty string for an unknown security code, or for PSK with pskType 0 or another
     * unlisted value.
     */
    fun getSecurityDescription(security: Int, pskType: Int): String {
        return when (security) {
            WifiConstant.SECURITY_NONE -> "NONE"
            WifiConstant.SECURITY_WEP -> "WEP"
            WifiConstant.SECURITY_PSK -> when (pskType) {
                WifiConstant.WPA_PSK -> "PSK:WPA"
                WifiConstant.WPA2_PSK -> "PSK:WPA2"
                WifiConstant.WPA_WPA2_PSK -> "PSK:WPA_WPA2"
                else -> ""
            }
            WifiConstant.SECURITY_EAP -> "EAP"
            else -> ""
        }
    }
}
