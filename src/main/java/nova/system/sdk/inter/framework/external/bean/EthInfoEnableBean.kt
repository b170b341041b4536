package nova.system.sdk.inter.framework.external.bean

/***
 * iface:string(接口名需要取eth0、eth1，对应中文为以太网1，以太网2)
 *  enable:bool
 * */
data class EthInfoEnableBean(
    val iface: String,
    val enable: Boolean,
)
