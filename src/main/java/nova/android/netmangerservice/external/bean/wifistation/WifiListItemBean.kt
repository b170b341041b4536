package nova.android.netmangerservice.external.bean.wifistation

/**
 * One network of the Wi-Fi list: level is the 0-4 signal bucket, security its description
 * (NONE, WEP, PSK:WPA2...), state the display state.
 */
open class WifiListItemBean {
    @JvmField
    var ssid: String? = null

    @JvmField
    var bssid: String? = null

    /**
     * Stays 0 when unset, which looks the same as a reported level of 0.
     */
    @JvmField
    var level = 0

    @JvmField
    var security: String? = null

    /**
     * Also 0 when unset.
     */
    @JvmField
    var state = 0

    fun getSsid(): String? = ssid

    fun setSsid(ssid: String?) {
        this.ssid = ssid
    }

    fun getBssid(): String? = bssid

    fun setBssid(bssid: String?) {
        this.bssid = bssid
    }

    fun getLevel(): Int = level

    fun setLevel(level: Int) {
        this.level = level
    }

    fun getSecurity(): String? = security

    fun setSecurity(security: String?) {
        this.security = security
    }

    fun getState(): Int = state

    fun setState(state: Int) {
        this.state = state
    }
}
