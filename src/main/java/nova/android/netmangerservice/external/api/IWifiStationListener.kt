package nova.android.netmangerservice.external.api

import nova.android.exceptioncomponent.bean.ErrorDetail

/**
 * Receives the outcome of a connection attempt to a Wi-Fi access point.
 */
interface IWifiStationListener {
    /**
     * 连接wifi热点成功
     * @param ssid
     */
    fun connectSuccess(ssid: String)

    /**
     * 连接wifi热点失败.
     * @param ssid
     * @param error
     */
    fun connectFailed(ssid: String, error: ErrorDetail)
}
