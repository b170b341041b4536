package nova.android.netmangerservice.external.bean.mobile

import com.google.gson.annotations.SerializedName

/**
 * 网络检测的ping地址配置: enable is the network check's switch.
 */
class NetPingAddressBean {
    var enable: Boolean = true

    /**
     * Starts empty; Gson sets it to null when the JSON holds null for it.
     */
    var networkConfigs: MutableList<NetworkConfigBean> = mutableListOf()

    /**
     * type: 0 自定义, 1 公网, 2 私有云; address is unused for type 2.
     */
    data class NetworkConfigBean(
        var type: Int,
        @SerializedName("enable")
        var isEnable: Boolean,
        var address: String
    )
}
