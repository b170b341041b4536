package nova.android.screeninfocomponent.external.api

import android.graphics.Rect

import kotlin.DeprecationLevel

import nova.android.exceptioncomponent.NovaNotFoundException
import nova.android.moduleapi.IProvider

/**
 * 说明 ：屏幕相关信息管理接口类
 *
 */
interface IScreenInfoManagerApi : IProvider {

    // region 获取并发显示区域

    /**
     * 获取LED并发显示区域
     * @return get the screen display rect
     */
    fun getDisplayRect(): Rect?

    /**
     * save parallel display area
     * @param rect to be saved
     * @return is Saved success
     */
    fun saveDisplayRect(rect: Rect): Boolean

    // endregion

    // region 是否是并发模式

    /**
     * 获取是否是并发播放模式
     * @return is parallel
     */
    fun isSyncPlay(): Boolean

    /**
     * 保存是否并发都出模式
     * @param enable if is need paralll
     * @return　is Saved Success
     */
    fun setSyncPlay(enable: Boolean): Boolean

    // endregion

    // region 保存云端获取的节目的MD5值

    /**
     * 获取云端获取的节目的MD5
     * @return old plan file md5
     */
    @Throws(NovaNotFoundException::class)
    fun getCloudOldPlanFileMd5(): String?

    /**
     * 保存云端获取到的最新的播放表中节目的MD5
     * @param md5 plan list file MD5
     * @return is saved success
     */
    fun saveCloudOldPlanFileMd5(md5: String?): Boolean

    // endregion

    // region 当前正在播放的节目单存储的路径

    /**
     * 获取当前播放节目单列表路径
     * @return return the current plan list path String
     */
    fun getCurrentPlanListPath(): String?

    /**
     * 存储当前播放的节目单的路径
     * @param planListPath　plan list path
     * @return is saved success
     */
    fun saveCurrentPlanListPath(planListPath: String?): Boolean

    // endregion

    // region 资源列表的存储路径
    /**
     * 获取当前节目单中的资源的绝对路径
     * @return current plan file resource store directory absolute path
     */
    fun getCurrentMediaStorePath(): String

    /**
     * 保存当前节目单中的资源的绝对路径
     * @param mediaStorePath plan's media store path
     * @return is saved success
     */
    fun saveCurrentMediaStorePath(mediaStorePath: String?): Boolean

    // endregion

    // region 普通截播
    /**
     * 获取普通节目播放节目
     *
     * @return return the normal program info
     */
    @Deprecated(message = "开关屏时不需要再从这里获取播放的节目，直接从playlist中获取", level = DeprecationLevel.HIDDEN)
    fun getNormalProgramInfo(): String

    /**
     * 保存普通节目播放中的节目单的信息
     *
     * @param programInfo 节目单的信息
     * @return is Saved Success
     */
    @Deprecated(message = "开关屏时不在需要调用此方法来保存播放状态的节目", level = DeprecationLevel.HIDDEN)
    fun saveNormalProgramInfo(programInfo: String?): Boolean

    // endregion

    // region 保存播放列表文件的URL
    /**
     * 获取播放列表文件的URL
     * @return playlist file url
     */
    fun getPlaylistURL(): String?

    /**
     * 保存播放列表文件的URL
     * @param playlistURL　playlist file url
     * @return is saved success
     */
    fun savePlaylistURL(playlistURL: String?): Boolean
    // endregion
}
