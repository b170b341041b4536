/*
 * Declares the playback engine's exported contract, extending IPlayerBinder and IProvider. Callers
 * register an IPlayerInjector listener and manage smart players keyed by an integer id: create,
 * update with a playlist path and optional MD5, preload, and destroy. They also set, read and
 * clear the play grid rectangle, toggle the sync flag and stop playback, which may throw
 * NovaNullException. The smart-player operations and stopPlay return a Boolean result.
 */
package nova.android.playcomponent.external.api

import android.graphics.Rect

import nova.android.exceptioncomponent.NovaNullException
import nova.android.moduleapi.IProvider
import nova.android.playcomponent.IPlayerBinder
import nova.android.playcomponent.external.bean.PreloadInfo

/**
 * 播放引擎导出api
 */
interface IPlayerApi: IPlayerBinder, IProvider {
    companion object {
        /**
         * String constant equal to this interface's fully qualified name.
         */
        const val PLAY_DEVICE = "nova.android.playcomponent.external.api.IPlayerApi"
    }


    /**
     * 设置智能播放监听
     */
    fun setServiceListener(listener: IPlayerInjector)

    /**
     * 更新智能播放器的播放列表和资源
     */
    fun updateSmartPlayerById(id: Int, planlistPath: String, planMd5: String?, isSupportMd5Checkout: Boolean, source: Int, rect: Rect?): Boolean

    /**
     * 新增智能播放
     */
    fun createSmartPlayerById(id: Int, planlistPath: String, rect: Rect?): Boolean

    /**
     * 删除智能播放
     */
    fun destroySmartPlayerById(id: Int): Boolean

    /**
     * 预加载播放
     */
    fun preloadPlayById(id: Int, preloadInfo: PreloadInfo): Boolean

    /**
     * 清空播放宫格大小
     */
    fun clearPlaySize()

    /**
     * 获取当前播放宫格大小
     */
    fun getPlaySize(): Rect

    /**
     * 设置播放器窗口大小
     */
    fun setPlaySize(rect: Rect, isStartPlayer: Boolean = true)

    /**
     * 获取时序播放
     */
    fun getSyncPlay(): Boolean

    /**
     * 停止播放
     * @param isStopSpot true表示同步，false不表示同步
     */
    @Throws(NovaNullException::class)
    fun stopPlay(isStopSpot: Boolean): Boolean

    /**
     * 设置同步播放
     */
    fun setIsSync(isSync: Boolean)

    /**
     * 监听设备播放状态
     */
    fun setPlayerBinder(binder: IPlayerBinder?)

}
