package nova.android.programtransferservice.external.contract

import nova.android.playcomponent.external.bean.BasePlayErrorBean
import nova.android.playcomponent.external.bean.PlayErrorBean

/**
 * Hooks into playback that the transfer service calls around checking and installing programs.
 */
interface IProgramInjector {
    /**
     * 检查播放单播放所需政策
     * @param planPath 播放单路径
     * @param needMoreMediaCheck 是否检查副介质内容（非当前播放工程内容，节目存在引用）
     */
    fun checkPlayList(planPath: String, needMoreMediaCheck: Boolean) : BasePlayErrorBean?

    /**
     * 检测后，播放发生错误时的报错。
     * @param bean 错误结果信息
     */
    fun errorLog(bean: PlayErrorBean)

    /**
     * 取消所有的通告的播放
     */
    fun cancelSpots()

    /**
     * Reports storage state; takes no arguments, so the implementation gathers the figures itself.
     */
    fun reportStorage()
}
