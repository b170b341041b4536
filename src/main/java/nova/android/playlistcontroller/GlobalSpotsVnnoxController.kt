/*
 * Forwards global spot messages from the vnnox control side to the injected global spots service:
 * program list updates, cancellation and state report requests. Each call returns or sends a
 * success result as soon as the service call returns, because no outcome from the service is
 * checked.
 */
package nova.android.playlistcontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi
import nova.android.playlistservice.external.bean.GlobalSpotsPlanlistDownInfo

/**
 *
 * Description: 用于处理和 vnnox 中控的消息交互
 *
 */
class GlobalSpotsVnnoxController {

    lateinit var globalSpotsApi: IGlobalSpotsServiceApi

    private val logger: IBaseLogger = LoggerManager.getRunningLogger(GlobalSpotsVnnoxController::class.java.simpleName)
    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 更新节目单
     */
    fun updateGlobalSpotProgram(globalSpotsInfo: GlobalSpotsPlanlistDownInfo, listener: ResponseListener) {
        logger.info("updateGlobalSpotProgram")
        globalSpotsApi.updateSpotsprogram(globalSpotsInfo)
        // The listener is answered before this method returns, right after the update call
        // completes.
        listener.response(ResponseResult.success(Unit))
    }

    fun cancelGlobalSpot(): ResponseResult {
        logger.info("cancelSpot")
        globalSpotsApi.cancelSpots()
        return ResponseResult.success(Unit)
    }

    fun getGlobalSpotState(): ResponseResult {
        // Only triggers a report; the state itself is not in the returned result.
        globalSpotsApi.reportSpotsState()
        return ResponseResult.success()
    }

    companion object {
        //全局插播通道模块提供的默认节目单
        const val TYPE_GLOBAL_SPOTS_DEFAULT = 1.toByte()

        //全局插播通道模块提供的状态信息指令
        const val TYPE_GLOBAL_SPOTS_STATE = 2.toByte()
    }

}
