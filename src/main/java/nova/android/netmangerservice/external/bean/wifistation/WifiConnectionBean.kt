package nova.android.netmangerservice.external.bean.wifistation

/**
 * The network to connect, disconnect or forget; password is empty for an open or saved network.
 */
open class WifiConnectionBean {
    @JvmField
    var ssid: String? = null

    @JvmField
    var password: String? = null

    /**
     * Throws when ssid is null. Check the field first if it may be unset.
     */
    fun getSsid(): String = ssid!!

    fun setSsid(ssid: String?) {
        this.ssid = ssid
    }

    fun getPassword(): String? = password

    fun setPassword(password: String?) {
        this.password = password
    }
}
