/*
 * Provider contract for starting cloud reporting, reading and setting report policies, listing
 * supported protocol versions and sending one command's data.
 */
package nova.android.cloudcomponent.external.api

import nova.android.cloudcomponent.external.bean.ReportConfig
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.moduleapi.IProvider

/**
 * 保持与云端交互能力的API
 */
interface ReportConfigApi : IProvider {

    /**
     * 开启上报
     */
    @Throws(NovaInvalidParamsException::class)
    fun startReport(config: ReportConfig? = null)

    fun getReportConfig(): ReportConfig?

    /**
     * 上报配置
     */
    @Throws(NovaInvalidParamsException::class)
    fun configReportPolicy(config: ReportConfig): Boolean

    /**
     * Nullable, so callers must handle a null result as well as an empty list.
     */
    fun getSupportedProtocolVersions(): List<Int>?

    /**
     * 上报某一指令的信息
     */
    fun reportMessage(command: Int, body: Any?, channelTag: String? = null)

    fun reportMessageUseHeader(command: Int, body: Any?)
}
