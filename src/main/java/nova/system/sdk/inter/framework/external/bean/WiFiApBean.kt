/*
 * Mutable holder for a Wi-Fi access point's SSID, password, channel and band.
 */
package nova.system.sdk.inter.framework.external.bean

data class WiFiApBean(
    var ssid: String,
    var password:String,
    var channelId: Int,
    var band: Int
)
