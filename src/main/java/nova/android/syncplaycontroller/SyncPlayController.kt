package nova.android.syncplaycontroller

import nova.android.commonlibrary.bean.BooleanBean
import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.ResponseResult

class SyncPlayController {

    private val logger: IBaseLogger

    init {
        logger = LoggerManager.getRunningLogger("SyncPlay")
    }

    /**
     * A null enable or orderId yields invalidParams without touching the player; orderId is
     * forwarded as given.
     */
    fun setSyncPlay(enable: BooleanBean?, source: Source, orderId: OrderIdBean?): ResponseResult {
        if (enable != null && orderId != null) {
            logger.info("setSyncPlay:{}", enable.isEnable)
            val success = SyncPlayManger.setSyncPlay(enable.isEnable, source, orderId.orderId)
            val result = if (success) ResponseResult.success()
            else ResponseResult.error()
            // The success or error result is never null here, so invalidParams is reached only
            // when enable or orderId is null.
            if (result != null) return result
        }
        return ResponseResult.invalidParams()
    }

    /**
     * Reports false when the player call throws, since the manager swallows the exception.
     */
    fun isSyncPlay(): ResponseResult {
        val syncPlay = SyncPlayManger.isSyncPlay()
        logger.info("isSyncPlay:{}", syncPlay)
        return ResponseResult.success(BooleanBean(syncPlay))
    }
}
