package nova.android.netmangerservice.external.api

import nova.android.moduleapi.IProvider
import nova.android.netmangerservice.external.bean.PingStateInfo
import nova.android.netmangerservice.external.bean.mobile.NetPingAddressBean
import nova.system.sdk.inter.extendbusiness.network.bean.PingConfigBean

/**
 * The stored ping target may be null; ping() reports success as a Boolean.
 */
interface INetCheckApi : IProvider {

    /**
     * ping配置到数据库中
     */
    fun setPingAddress(pingAddress: NetPingAddressBean?)

    /**
     * ping配置到数据库中, as the network check command sends it
     */
    fun setPingAddress(pingAddress: PingConfigBean?)

    /**
     * 获取数据库中配置的ping
     */
    fun getPingAddress(): NetPingAddressBean?

    /**
     * 主动ping 网络，执行ping
     */
    fun ping(): Boolean

    /**
     * 最近一次ping的结果; null before the first ping
     */
    fun getLastPingResult(): PingStateInfo?

}
