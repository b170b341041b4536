/*
 * Shared constants for the network service: settings keys for the hotspot and station switches,
 * codes for AP-versus-station mode, on/off values for station and mobile data, a three-way state
 * code and a sysfs path.
 */
package nova.android.netmangerservice.external.contract

object NetContract {
    const val DB_WIFI_AP_SWITCH = "wifiApSwitchState"
    const val DB_AP_ENABLED = "wifiApEnabled"
    const val DB_STATION_ENABLE = "wifiStationEnbale"

    const val DB_WIFI_SWITCH_FIRST = "wifiSwitchFirst"


    const val SWITCH_AP = 0
    const val SWITCH_STATION = 1


    const val WIFI_STATION_OPEN = 1
    const val WIFI_STATION_CLOSE = 0


    const val SYSTEM_MOBILE_NET_POWER_PATH = "/sys/class/leds/4g/brightness"
    const val MOBILE_NET_ON = 1
    const val MOBILE_NET_OFF = 0

    const val STATE_UNKNOWN = 0
    const val STATE_ENABLE = 1
    const val STATE_UNABLE = 2


    const val SIM_DEVICE_KEY = "deviceKey"

}
