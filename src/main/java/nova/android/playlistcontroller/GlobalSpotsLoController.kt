/*
 * Validates requests for global spot transfer, cancellation, cleanup, state and the enable flag,
 * then forwards them to the injected global spots service or cleaner and wraps the outcome in a
 * ResponseResult. NRouter fills both APIs in the constructor, so every method depends on that
 * injection; touching an uninjected lateinit field throws UninitializedPropertyAccessException.
 * Null or incomplete input gets an invalid-params or invalid-JSON result and never reaches the
 * service.
 */
package nova.android.playlistcontroller

import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi
import nova.android.playlistservice.external.bean.GlobalSpotsControlInfo
import nova.android.playlistservice.external.bean.GlobalSpotsEndTransferInfo
import nova.android.programtransferservice.external.api.ICleanerApi
import nova.android.programtransferservice.external.bean.TransferRequestInfo

class GlobalSpotsLoController {

    lateinit var globalSpotsApi: IGlobalSpotsServiceApi

    lateinit var cleanerApi: ICleanerApi

    private val logger: IBaseLogger = LoggerManager.getRunningLogger(GlobalSpotsLoController::class.java.simpleName)

    /**
     * Passed as the source argument of every startTransfer call; nothing in this class assigns it
     * after initialisation, so it stays 0.
     */
    private var source: Int = 0
    init {
        NRouter.getInstance().inject(this)
    }

    fun startTransfer(data: TransferRequestInfo?): ResponseResult {
        logger.info("startTransfer")
        // Rejects the request when data is null or when any of deviceIdentifier, solutions.name or
        // solutions.identifier is an empty string; only a request with all three non-empty is
        // forwarded.
        return if (data == null || data.deviceIdentifier.isEmpty() || data.solutions.name.isEmpty() || data.solutions.identifier.isEmpty()) {
            ResponseResult.invalidParams("invalid program info")
        } else {
            ResponseResult.success(
                    globalSpotsApi.startTransfer(data, source)
            )
        }
    }

    fun endTransfer(endTransferInfo: GlobalSpotsEndTransferInfo?): ResponseResult {
        logger.info("endTransfer")
        return if (endTransferInfo == null ||
                endTransferInfo.confirmedInfos == null) {
            ResponseResult.invalidJson()
        } else {
            // The caller source is fixed to the TYPE_NOVA / PLATFORM_PAD pair, whoever sent the
            // request.
            globalSpotsApi.endTransfer(endTransferInfo, Source(Source.TYPE_NOVA, Source.PLATFORM_PAD))
            ResponseResult.success(Unit)
        }
    }

    fun errorTransfer(): ResponseResult {
        logger.info("endTransfer")
        // The boolean from cleanProgram is not checked, so the response is success whatever it
        // returns; clearSpot below maps the same call's result to success or error instead.
        cleanerApi.cleanProgram(1, false)
        return ResponseResult.success()
    }

    fun cancelSpot(): ResponseResult {
        logger.info("cancelSpot")
        globalSpotsApi.cancelSpots()
        return ResponseResult.success(Unit)
    }

    fun clearSpot(): ResponseResult {
        logger.info("clearSpot")
        return if (cleanerApi.cleanProgram(1, true)) {
            ResponseResult.success()
        } else {
            ResponseResult.error()
        }
    }

    fun getSpotsProgramStateInfo(): ResponseResult {
        logger.info("getSpotsProgramStateInfo")
        return ResponseResult.success(
                globalSpotsApi.getSpotsProgramStateInfo()
        )
    }

    fun setGlobalSpotEnbale(globalSpotsControlInfo: GlobalSpotsControlInfo?): ResponseResult {
        logger.info("setGlobalSpotEnbale")
        return if (globalSpotsControlInfo == null) {
            ResponseResult.invalidJson()
        } else {
            globalSpotsApi.setGlobalSpotEnable(globalSpotsControlInfo)
            ResponseResult.success(Unit)
        }
    }

    fun getGlobalSpotEnbale(): ResponseResult {
        logger.info("getGlobalSpotEnbale")
        return ResponseResult.success(
                globalSpotsApi.getGlobalSpotEnable()
        )
    }

    companion object {
        const val TYPE_PLAYLIST = 1.toByte() //插播指令
        const val TYPE_PLAY = 2.toByte() //实时播放指令
        const val TYPE_TRANSFER = 3.toByte() //传输的指令
    }
}
