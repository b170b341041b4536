/*
 * Turns sync play on or off through SyncPlayManger and logs each request. No orderId is passed, so
 * the manager's default of -1 goes into both reports, and the player's success flag is dropped.
 */
package nova.android.syncplaycontroller

import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

class SyncPlayAncientController {

    private val logger: IBaseLogger
    init {
        logger = LoggerManager.getRunningLogger("SyncPlay")
    }

    fun syncPlayOpen(source: Source) {
        logger.info("IMMEDIATELY_SYNC_PLAY_OPEN") //Open
        SyncPlayManger.setSyncPlay(true, source)
    }

    fun syncPlayClose(source: Source) {
        logger.info("IMMEDIATELY_SYNC_PLAY_CLOSE") //Close
        SyncPlayManger.setSyncPlay(false, source)
    }
}
