/*
 * Turns a clear-media request into one of two cleanup paths. clearMedia checks the request and
 * dispatches on its scope to clearUnusedMedia or clearAllMedia. Those methods call the injected
 * downloader, player, spots and cleaner APIs, then map the cleaner's boolean to a ResponseResult.
 */
package nova.android.clearmediacontroller

import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi
import nova.android.programtransferservice.external.api.ICleanerApi
import nova.android.programtransferservice.external.api.IProgramDownloadApi
import nova.android.programtransferservice.external.bean.ClearMediaInfo

class ClearMediaLoController() {

    companion object {

        private const val TYPE_RECYCLE_RUBBISH: Byte = 17//0x11
        private const val TYPE_CLEAR_ALL_MEDIAS: Byte = 5
        private const val TYPE_ALL: Byte = 18//0x12

        //清理未引用的节目和媒资
        private const val SCOPE_RECYCLE_RUBBISH =1
        //清理所有私有节目，停止下载和播放
        private const val SCOPE_CLEAR_ALL_MEDIAS =99
    }

    private val logger: IBaseLogger = LoggerManager.getRunningLogger(ClearMediaLoController::class.java.simpleName)

    lateinit var clearMediaApi : ICleanerApi

    lateinit var downloaderApi : IProgramDownloadApi

    lateinit var playerApi : IPlayerApi

    lateinit var globalSpotsApi : IGlobalSpotsServiceApi

    /**
     * Injection runs at construction. The clear methods read the lateinit API fields, and reading
     * one that was never assigned throws UninitializedPropertyAccessException.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    // 清除所有媒资
    fun clearAllMedia(source: Source?, orderId : Long) : ResponseResult
    {
        // All steps share one try block, so if any stop call throws, cleaning is skipped and the
        // catch logs the exception and returns error.
        return try {
            downloaderApi.stopAllDownload()
            playerApi.stopPlay()
            globalSpotsApi.cancelSpots()
            if (clearMediaApi.cleanInternalPrograms(source, orderId)){
                ResponseResult.success()
            } else{
                ResponseResult.error()
            }
        } catch (e:Exception){
            logger.error("clearAllMedia: $e")
            ResponseResult.error()
        }
    }

    // 清除未被引用的节目和媒资
    fun clearUnusedMedia(source: Source?, orderId : Long) : ResponseResult
    {
        // Only downloads are stopped on this path. Nothing is caught here, so an exception reaches
        // the caller instead of becoming an error result.
        downloaderApi.stopAllDownload()
        return if (clearMediaApi.cleanUnusedProgramsAndMedias(source, orderId)){
            ResponseResult.success()
        } else{
            ResponseResult.error()
        }
    }

    fun clearMedia(clearMediaInfo : ClearMediaInfo?, source: Source?, orderId : Long): ResponseResult
    {
        // A null request yields invalidJson before scope is read. For example, scope 1 runs
        // clearUnusedMedia, 99 runs clearAllMedia, and 2 gives invalidParams with "unsupported
        // scope: 2".
        return if (clearMediaInfo == null) ResponseResult.invalidJson() else
        {
            when(clearMediaInfo.scope)
            {
                SCOPE_RECYCLE_RUBBISH -> clearUnusedMedia(source, orderId)
                SCOPE_CLEAR_ALL_MEDIAS -> clearAllMedia(source, orderId)
                else -> ResponseResult.invalidParams("unsupported scope: ${clearMediaInfo.scope}")
            }
        }
    }

    // 不带orderId的清理入口
    fun clearMediaAncient(clearMediaInfo : ClearMediaInfo?, source: Source?) {
        // Uses -1 as orderId, and the ResponseResult from clearMedia is not returned to the
        // caller.
        clearMedia(clearMediaInfo, source, -1)
    }
}
