/*
 * Provider interface exposing the TCP connection type per channel and the current network type.
 */
package nova.android.netmangerservice.external.api

import nova.android.moduleapi.IProvider

interface INetWorkApi: IProvider {
    /**
     * 获取tcp连接方式
     */
    fun getTcpConnectedType(channelTag: String): Int

    fun getNetWorkType(): Int
}
