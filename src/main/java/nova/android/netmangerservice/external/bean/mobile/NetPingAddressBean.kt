package nova.android.netmangerservice.external.bean.mobile

/**
 * 网络检测的ping地址配置
 */
class NetPingAddressBean {
    var networkConfigs: MutableList<NetworkConfigBean> = mutableListOf()

    /**
     * type: 0 自定义, 1 公网, 2 私有云; address is unused for type 2.
     */
    data class NetworkConfigBean(
        var type: Int,
        var isEnable: Boolean,
        var address: String
    )
}
