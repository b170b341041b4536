/*
 * Holds the one shared link between sync play, the player and cloud reporting. isSyncPlay reads
 * the player's flag and falls back to false when that call throws. setSyncPlay pushes the new
 * state to the player. It then sends a status report and a history report whether or not the
 * player call succeeded.
 */
package nova.android.syncplaycontroller

import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.commonlibrary.bean.EnableBean
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.bean.StateBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.playlistservice.external.api.IPlaylistServiceApi

object SyncPlayManger {
    private val logger: IBaseLogger
    lateinit var mPlaylistService: IPlaylistServiceApi

    init {
        logger = LoggerManager.getRunningLogger("SyncPlayManger")
        // Nothing here assigns the lateinit service fields, so they depend on this inject call,
        // which runs on first use of the object.
        NRouter.getInstance().inject(this)
    }

    lateinit var playerApi: IPlayerApi

    const val STATE_OPEN = "OPEN" //开
    const val STATE_CLOSE = "CLOSE" //关

    const val TYPE_SYNC_PLAY = 11.toByte()


    fun isSyncPlay(): Boolean {
        return try {
            playerApi.getSyncPlay()
        } catch (e: Exception) {
            logger.error("isSyncPlay: $e")
            false
        }
    }

    lateinit var report: CloudReportApi

    const val SYNC_PLAY = "SYNC_PLAY"
    /**
     * Returns false when the player throws; the failure also shows up as result code 1 in the
     * history report.
     */
    fun setSyncPlay(state: Boolean, source: Source, orderId: Long = -1): Boolean {
        var suc = true
        // The history entry runs from here until its report call is built, so its span also covers
        // the status report sent before it.
        val start = System.currentTimeMillis()
        try {
            playerApi.setIsSync(state)
        } catch (e: Exception) {
            logger.error("setSyncPlay: $e")
            suc = false
        }

        val status = if (state) STATE_OPEN else STATE_CLOSE

        // 状态上报
        report.reportStatusWithMicroService(EnableBean(state), SYNC_PLAY, source, orderId, TYPE_SYNC_PLAY, 22)

        // 历史
        report.reportHistoryWithAncient(start, System.currentTimeMillis(), (if (suc) 0 else 1).toShort(), StateBean(status), SYNC_PLAY, status, SYNC_PLAY, source, orderId)

        return suc
    }
}
