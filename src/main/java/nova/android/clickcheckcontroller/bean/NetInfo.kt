/*
 * Fastjson bean for network status, with the addressing fields first and the nested ApState,
 * WifiState and MobileDataState beans at ordinals 7 to 9. toString lists the nested beans first,
 * unlike the JSON order.
 */
package nova.android.clickcheckcontroller.bean

import com.alibaba.fastjson.annotation.JSONField

class NetInfo {
    @JSONField(ordinal = 1)
    var networkType: String? = null

    @JSONField(ordinal = 2)
    var dhcp = false

    @JSONField(ordinal = 3)
    var ip: String? = null

    @JSONField(ordinal = 4)
    var mask: String? = null

    @JSONField(ordinal = 5)
    var gateWay: String? = null

    /**
     * dns is a nullable array of nullable strings. toString prints it with Kotlin's
     * contentToString, which shows the elements, or "null" when the array itself is null.
     */
    @JSONField(ordinal = 6)
    var dns: Array<String?>? = null

    @JSONField(ordinal = 7)
    var apState: ApState? = null

    @JSONField(ordinal = 8)
    var wifiState: WifiState? = null

    @JSONField(ordinal = 9)
    var mobileDataState: MobileDataState? = null

    override fun toString(): String {
        return "NetInfo{" +
                "apState=" + apState +
                ", wifiState=" + wifiState +
                ", mobileDataState=" + mobileDataState +
                ", networkType='" + networkType + '\'' +
                ", dhcp=" + dhcp +
                ", ip='" + ip + '\'' +
                ", mask='" + mask + '\'' +
                ", gateWay='" + gateWay + '\'' +
                ", dns=" + dns.contentToString() +
                '}'
    }
}
