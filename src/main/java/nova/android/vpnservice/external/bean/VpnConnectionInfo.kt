/*
 * One VPN task record: identity, action, source and profile are fixed at creation, while
 * timestamp, connection status and network info stay mutable so the same object can be updated,
 * stored and reported as the task progresses.
 */
package nova.android.vpnservice.external.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source

class VpnConnectionInfo(
    val guid: String?,
    /**
     * 任务执行时间
     */
    var timestamp: String?,
    /**
     * 任务类型
     */
    val taskAction: String?,
    val source: Source?,
    val vpnInfo: VpnInfo?,
    var connectInfo: ConnectInfo?,
    var networkInfo: NetworkInfo?
) : OrderIdBean() {
    companion object {
        /**
         * 连接vpn
         */
        const val ACTION_CONNECT = "VPN_CONNECT"

        /**
         * 断开vpn
         */
        const val ACTION_DISCONNECT = "VPN_CLOSE"
    }

}
