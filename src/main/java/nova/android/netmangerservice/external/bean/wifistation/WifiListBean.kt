package nova.android.netmangerservice.external.bean.wifistation

/**
 * 附近的Wi-Fi列表
 */
class WifiListBean {
    @JvmField
    var result: List<WifiInfoBean>? = null

    fun getResult(): List<WifiInfoBean>? = result

    fun setResult(result: List<WifiInfoBean>?) {
        this.result = result
    }

    /**
     * Adds nothing to WifiListItemBean. It only names the list's element type.
     */
    class WifiInfoBean : WifiListItemBean()
}
