/*
 * Declares the API for a locally attached relay: storing a relay configuration, switching one
 * relay or several by index, and checking whether a relay exists or is on. Single-relay calls take
 * a Byte index that defaults to 0. Local methods sit beside the port/device/power-index switching
 * and policy calls inherited from BaseRelayApi.
 */
package nova.android.powerservice.external.contract

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaCommonException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.powerservice.external.bean.RelayConfig

interface BaseLocalRelayApi : BaseRelayApi {
    /**
     * 配置继电器
     * @param config 配置
     * @param source 配置来源
     */
    @Throws(NovaUnsupportedException::class)
    fun configRelay(config: RelayConfig?, source: Source, orderId: Long = -1): Boolean

    /**
     * 开关继电器
     * @param enable 开关状态。true开启；false关闭
     */
    @Throws(NovaUnsupportedException::class, NovaTimeoutException::class)
    fun switchRelay(
        enable: Boolean,
        index: Byte = 0
    ): Boolean

    /**
     * 判断OR端子是否存在
     * return true 存在；false 不存在
     */
    @Throws(NovaUnsupportedException::class)
    fun isRelayExisted(index: Byte = 0): Boolean

    /**
     * 判断继电器是否处于开启状态
     * return true 开启；false 关闭
     */
    @Throws(NovaUnsupportedException::class)
    fun isRelayOn(index: Byte = 0): Boolean

    /**
     * Each map key is a relay index and each value is its requested on/off state; beyond the other
     * calls here, it may also throw NovaCommonException.
     */
    @Throws(NovaCommonException::class, NovaUnsupportedException::class)
    fun switchRelay(switch: Map<Byte, Boolean>): Boolean
}
