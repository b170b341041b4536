/*
 * Decodes a packed play command and drives the playlist service to start, resume, stop or pause
 * playback. Resume, stop and pause act on the identifier of the playlist that the service reports
 * as existing, while start names the playlist through the payload bytes.
 */
package nova.android.playlistcontroller

import java.nio.charset.Charset

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.bean.TransferInfo
import nova.android.playlistservice.external.api.IPlaylistServiceApi

class PlayLoraController {

    lateinit var mPlayListService: IPlaylistServiceApi

    private val mLogger: IBaseLogger = LoggerManager.getPlayerLogger("LoraPlayController")

    init {
        NRouter.getInstance().inject(this)
    }

    fun programOperate(param: Int, data: ByteArray) {
        // 高字节为指令类型，低字节为动作
        val type = (param ushr 8).toByte()
        val action = (param ushr 0).toByte()
        mLogger.info("onReceived: type = $type, action = $action")
        // Computed before the try block, so an exception from findExistPlaylistInfo is not caught
        // here; when no playlist exists, the identifier passed on is null.
        val playlistName = TransferInfo.PlaylistIdentifier(mPlayListService.findExistPlaylistInfo()?.identifier)
        try {
            when (action) {
                ACTION_START -> mPlayListService.startPlayByName(
                        String(
                                data,
                                Charset.defaultCharset()
                        ),
                        0
                )
                ACTION_RESUME -> mPlayListService.resumePlay(playlistName, 0)
                ACTION_STOP -> mPlayListService.stopPlay(playlistName, 0)
                ACTION_PAUSE -> mPlayListService.pausePlay(playlistName, 0)
                else -> mLogger.error("action is error, action = {}", action)
            }
        } catch (e: Exception) {
            mLogger.error("programOperate: $e")
        }

    }

    companion object {
        const val TYPE_PLAY = 2.toByte() //实时播放指令
        const val ACTION_START = 9.toByte()
        const val ACTION_RESUME = 10.toByte()
        const val ACTION_STOP = 11.toByte()
        const val ACTION_PAUSE = 12.toByte()
    }
}
