package nova.android.netmangerservice.external.api

/**
 * Wi-Fi station 连接成功回调
 */
interface WifiConnectListener {
    /**
     * The SSID of the joined network; it may be null.
     */
    fun wifiConnected(ssid: String?)
}
