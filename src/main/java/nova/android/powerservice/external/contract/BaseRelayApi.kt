/*
 * Declares the general relay API exposed as an IProvider: reading the configuration and live
 * statuses, switching relays by port/device/power index, by a list of statuses or by type name,
 * and managing a per-type conditional policy. Calls that change state carry a Source and an
 * orderId, which defaults to -1 where a default exists. setRelayPolicyByType stores the policy,
 * and startRelayPolicy and stopRelayPolicy turn its execution on and off. Failures are reported
 * through the Nova exception types declared on each method, with NovaUnsupportedException declared
 * on every one.
 */
package nova.android.powerservice.external.contract

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaNotFoundException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider
import nova.android.powerservice.external.bean.RelayConditionByType
import nova.android.powerservice.external.bean.RelayConfig
import nova.android.powerservice.external.bean.RelayPolicy
import nova.android.powerservice.external.bean.RelayStatuses

interface BaseRelayApi : IProvider {

    /**
     * 继电器配置
     */
    @Throws(NovaUnsupportedException::class)
    fun getRelayConfig(): RelayConfig?

    /**
     * 获取继电器状态
     */
    @Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    fun getRelayStatuses(): List<RelayStatuses>?

    /**
     * 开关继电器
     *
     * [portIndex]    端口编号[Domain]
     * [deviceIndex]  设备编号[Domain]
     * [powerIndex]   供电索引[Domain]
     */
    @Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    fun switchRelay(
        enable: Boolean,
        portIndex: Byte,
        deviceIndex: Short,
        powerIndex: Byte
    ): Boolean

    /**
     * 配置继电器按条件执行策略
     * @param policy 策略
     * @return true设置成功；false设置失败
     */
    @Throws(NovaInvalidParamsException::class, NovaUnsupportedException::class)
    fun setRelayPolicyByType(policy: RelayPolicy<RelayConditionByType>?, source: Source, orderId: Long = -1): Boolean

    /**
     * 获取继电器按条件执行策略
     * @return RelayPolicy
     */
    @Throws(NovaUnsupportedException::class)
    fun getRelayPolicyByType(): RelayPolicy<RelayConditionByType>?

    /**
     * 开启按条件执行策略
     */
    @Throws(NovaUnsupportedException::class)
    fun startRelayPolicy()

    /**
     * 关闭按条件执行策略
     */
    @Throws(NovaUnsupportedException::class)
    fun stopRelayPolicy()

    /**
     * Applies a whole list of RelayStatuses in one call; unlike the other mutators, source and
     * orderId have no defaults here.
     */
    @Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    fun switchRelays(statuses: List<RelayStatuses>, source: Source, orderId: Long): Boolean
    /**
     * Map keys are relay type names and values the target state; NovaNotFoundException is declared
     * for this overload.
     */
    @Throws(NovaNotFoundException::class, NovaUnsupportedException::class)
    fun switchRelayByType(map: Map<String, Boolean>, source: Source = Source(), orderId: Long = -1): Boolean
    /**
     * Returns only the statuses whose relays match the given type, or null.
     */
    @Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    fun getRelaysByType(type: String): List<RelayStatuses>?
    @Throws(NovaThirdProtocolRequestException::class, NovaNotFoundException::class, NovaUnsupportedException::class)
    fun switchRelayByType(type: String, enable: Boolean, source: Source = Source(), orderId: Long = -1): Boolean


}
