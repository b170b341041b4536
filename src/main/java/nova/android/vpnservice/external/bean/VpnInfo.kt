/*
 * Immutable VPN profile with protocol type, server, credentials, redial settings and session
 * timeout; as a data class, profiles with equal fields compare equal and copy() derives changed
 * ones.
 */
package nova.android.vpnservice.external.bean

data class VpnInfo(
    /**
     * 协议类型
     */
    val protocolType: Int,
    /**
     * VPN名称
     */
    val name: String?,
    /**
     * 服务器地址
     */
    val address: String?,
    /**
     * vpn用户名
     */
    val username: String?,
    /**
     * vpn密码
     */
    val password: String?,
    /**
     * 共享密钥
     */
    val sharedSecretKey: String?,

    /**
     * 重播次数
     */
    val redialNumber: Int,
    /**
     * 重播间隔
     */
    val redialInterval: Int,
    /**
     * 会话超时时间
     */
    val sessionTimeout: Int,
    /**
     * 是否重连
     */
    val isReconnect: Boolean
) {
}
