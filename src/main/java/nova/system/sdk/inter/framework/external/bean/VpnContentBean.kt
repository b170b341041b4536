/*
 * Immutable holder for one VPN profile's name, protocol, server, credentials and timeout.
 */
package nova.system.sdk.inter.framework.external.bean

data class VpnContentBean(
    val name: String,
    val protocolType: Int,
    val serverPath: String,
    val userName: String,
    val password: String,
    val secretKey: String,
    val timeOut: Long
)
