/*
 * Contract of the Lora service: reading its info, timing values and sync settings, taking an
 * injector for values owned by other modules, and starting or stopping its task. Every method
 * declares NovaUnsupportedException. Writing sync settings and starting the task may also reject
 * invalid parameters.
 */
package nova.android.loraservice.external.api

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.loraservice.external.bean.LoraInfoBean
import nova.android.loraservice.external.bean.LoraSyncInfoBean
import nova.android.moduleapi.IProvider

interface ILoraServiceApi : IProvider {

    @Throws(NovaUnsupportedException::class)
    fun loraInfo(): LoraInfoBean

    /**
     * 给接收器保存接收到时间和待机时间信息
     */
    @Throws(NovaUnsupportedException::class)
    fun timeOfReceivedProtocol(): Long

    /**
     * 提供系统启动时间
     */
    @Throws(NovaUnsupportedException::class)
    fun timeOfBoot(): Long

    /**
     * 提供桥在时间上和系统上差异
     */
    @Throws(NovaUnsupportedException::class)
    fun diffTimeOfBoot(): Long

    /**
     * May return null, so callers must handle a missing sync configuration.
     */
    @Throws(NovaUnsupportedException::class)
    fun getLoraSyncInfo(): LoraSyncInfoBean?

    @Throws(NovaInvalidParamsException::class, NovaUnsupportedException::class)
    fun setLoraSyncInfo(loraSyncInfoBean: LoraSyncInfoBean?, source: Source)

    /**
     * LoraServiceController calls this with callbacks backed by the volume, brightness, time and
     * sensor services.
     */
    @Throws(NovaUnsupportedException::class)
    fun setInjector(injector: ILoraServiceInjector)

    /**
     * Besides being unsupported, starting the task may also fail with NovaInvalidParamsException.
     */
    @Throws(NovaInvalidParamsException::class, NovaUnsupportedException::class)
    fun startLoraTask()

    @Throws(NovaUnsupportedException::class)
    fun stopLoraTask()

}
