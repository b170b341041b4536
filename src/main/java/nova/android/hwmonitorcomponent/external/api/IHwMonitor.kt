/*
 * Declares the hardware monitor provider. It reads sender-card data and all receiver-card data,
 * and queries single receiver, monitor and module cards addressed by a port index and a connected
 * index. Every accessor except setInjector declares NovaForbiddenException and
 * NovaThirdProtocolRequestException. Java callers must handle these as checked exceptions, while
 * Kotlin callers need not.
 */
package nova.android.hwmonitorcomponent.external.api

import nova.android.exceptioncomponent.NovaForbiddenException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.hwmonitorcomponent.external.bean.MdBean
import nova.android.hwmonitorcomponent.external.bean.ModuleMonitorBean
import nova.android.hwmonitorcomponent.external.bean.RdMonitorBean
import nova.android.hwmonitorcomponent.external.bean.SdMonitorBean
import nova.android.moduleapi.IProvider

interface IHwMonitor : IProvider {
    /**
     * @Description: 获取发送卡监控数据
     * @return 发送卡监控数据
     */
    @get:Throws(NovaForbiddenException::class, NovaThirdProtocolRequestException::class)
    val senderCardMonitorData: SdMonitorBean

    /**
     * @Description: 获取所有接收卡监控数据
     * @return 所有接收卡监控数据
     */
    @get:Throws(NovaForbiddenException::class, NovaThirdProtocolRequestException::class)
    val allReceiverCardMonitorData: List<RdMonitorBean>

    /**
     * @Description: 获取指定接收卡监控数据
     * @return 单个接收卡监控数据
     */
    @Throws(NovaForbiddenException::class, NovaThirdProtocolRequestException::class)
    fun getReceiverCardMonitorData(portIndex: Byte, connectedIndex: Short): RdMonitorBean

    /**
     * @Description: 获取指定监控卡数据
     * @return 监控卡数据
     */
    @Throws(NovaForbiddenException::class, NovaThirdProtocolRequestException::class)
    fun getMonitorCardData(portIndex: Byte, connectedIndex: Short): MdBean

    /**
     * @Description: 获取指定转接卡数据列表
     * @return 转接卡数据列表
     */
    @Throws(NovaForbiddenException::class, NovaThirdProtocolRequestException::class)
    fun getModuleMonitorData(portIndex: Byte, connectedIndex: Short): List<ModuleMonitorBean>

    /**
     * The parameter is nullable, so callers may pass null to leave the monitor without an
     * injector.
     */
    fun setInjector(injector: HWMonitorInjector?)
}
