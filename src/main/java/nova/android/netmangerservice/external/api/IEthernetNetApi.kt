/*
 * Declares the Ethernet provider contract: switching Ethernet on or off, reading that state, and
 * reading and writing the stored EthernetInfo list. The setters and the info getter may throw
 * NovaTimeoutException.
 */
package nova.android.netmangerservice.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider
import nova.android.netmangerservice.external.bean.ethernet.EthernetInfo

interface IEthernetNetApi : IProvider {

    /**
     * 设置以太网是否可用
     */
    @Throws(NovaTimeoutException::class)
    fun setEthernetEnable(enable: Boolean)

    /**
     * 以太网是否可用
     */
    fun getEthernetEnable(): Boolean

    /**
     * 从数据库中获取以太网信息
     */
    @Throws(NovaTimeoutException::class)
    fun getEtherNetInfo(): List<EthernetInfo>?

    /**
     * 将以太网信息从配置服务传过来之后，写入数据库
     */
    @Throws(NovaTimeoutException::class)
    fun setEthernetInfo(ethernetInfoList : List<EthernetInfo>)
}
