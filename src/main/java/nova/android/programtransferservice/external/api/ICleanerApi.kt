package nova.android.programtransferservice.external.api

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.moduleapi.IProvider

/**
 * Every cleanup method returns a Boolean result instead of throwing, except the type-based
 * cleanProgram, which also declares NovaInvalidParamsException.
 */
interface ICleanerApi : IProvider {

    /**
     * 根据传入的type参数删除对应的内部节目。此接口不会删除正在播放的节目， 因此建议在其他地方删除完成后调用{@link #cleanUnusedProgramsAndMedias(Source)}方法。
     *
     * @param type 删除节目前缀type分类，TYPE_ALL_PROGRAM为清除所有节目，TYPE_IVR_PROGRAM为IVR节目。
     * @param isNormal 清理缓存时，是否清理正常节目。true：会清理正常节目;false：不清理正常节目
     * @return true:删除成功，false：删除失败
     */
    @Throws(NovaInvalidParamsException::class)
    fun cleanProgram(type: Int, isNormal: Boolean):Boolean

    /**
     * 删除节目。此接口不会删除正在播放的节目， 因此建议在其他地方删除完成后调用{@link #cleanUnusedProgramsAndMedias(Source)}方法。
     *
     * @param programDir 节目路径（绝对）
     */
    fun cleanProgram(programDir: String):Boolean

    /**
     * 清理内部节目
     * @param source 任务来源
     */
    fun cleanInternalPrograms(source: Source?, orderId :Long = -1L):Boolean

    /**
     * 清除内部未使用的节目与素材以释放空间,该清理方案会根据节目播放记录清除超期的节目
     * @param source 任务来源
     * @return true:进入队列成功，false：被拒绝
     */
    fun cleanUnusedProgramsAndMedias(source: Source?, orderId :Long = -1L):Boolean
}
