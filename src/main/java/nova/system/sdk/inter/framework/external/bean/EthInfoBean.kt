/*
 * Immutable Ethernet interface settings whose equality and hash compare the dns array by content,
 * so equal configurations match in sets and maps.
 */
package nova.system.sdk.inter.framework.external.bean

/**
 * 　iface:string  接口名需要取eth0、eth1，对应中文为以太网1，以太网2
    dhcp: bool （true：dhcp，false：static静态）
    ip ： string  ip（如192.168.1.1）
    mask：string  掩码
    gateway: string 网关
    dns ：array（最多三个）
 */
data class EthInfoBean(
    val iface: String,
    val dhcp: Boolean,
    val ip: String,
    val mask: String,
    val gateway: String,
    val dns: Array<String>
) {
    // dns 为数组，按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so an instance of a subclass never equals this one.
        if (javaClass != other?.javaClass) return false

        other as EthInfoBean

        if (iface != other.iface) return false
        if (dhcp != other.dhcp) return false
        if (ip != other.ip) return false
        if (mask != other.mask) return false
        if (gateway != other.gateway) return false
        // Default data class equality would compare arrays by reference; contentEquals compares
        // the elements in order.
        if (!dns.contentEquals(other.dns)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = iface.hashCode()
        result = 31 * result + dhcp.hashCode()
        result = 31 * result + ip.hashCode()
        result = 31 * result + mask.hashCode()
        result = 31 * result + gateway.hashCode()
        // The content hash keeps hashCode consistent with the contentEquals check in equals.
        result = 31 * result + dns.contentHashCode()
        return result
    }
}
