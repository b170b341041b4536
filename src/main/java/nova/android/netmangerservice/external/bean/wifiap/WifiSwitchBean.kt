package nova.android.netmangerservice.external.bean.wifiap

/**
 * Wi-Fi AP 与 station 切换: state 0 AP, 1 station; ssid and password name the network to join
 * (station) or the AP account to use (AP).
 */
data class WifiSwitchBean(
    val state: Int = 0,
    val ssid: String? = null,
    val password: String? = null
)
