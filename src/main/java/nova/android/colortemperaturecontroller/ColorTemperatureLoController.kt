/*
 * Passes color temperature requests to the injected ColorTemperatureApi and wraps the outcomes in
 * ResponseResult. A successful set is followed by a flash save through IReceiverManager.
 */
package nova.android.colortemperaturecontroller

import nova.android.colortemperaturecontroller.bean.ColorTemperatureBean
import nova.android.colortemperatureservice.external.api.ColorTemperatureApi
import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.toolscomponent.JsonUtil

class ColorTemperatureLoController {

    @JvmSuppressWildcards
    @Autowired
    lateinit var receiverManager: IReceiverManager

    @JvmSuppressWildcards
    @Autowired
    lateinit var api: ColorTemperatureApi

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("ColorTemperatureLoController")

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * Exceptions from the api are not caught here and reach the caller instead of a
     * ResponseResult.
     */
    fun getColorTemperature(): ResponseResult {
        val colorTemperature = api.getColorTemperature()
        return ResponseResult.success(ColorTemperatureBean(colorTemperature))
    }

    /**
     * Each path that returns normally sends exactly one response to the listener; a null body
     * answers invalidJson without touching the hardware.
     */
    fun setColorTemperature(data: ColorTemperatureBean?, listener: ResponseListener) {
        logger.debug("setColorTemperature: ${JsonUtil.toJsonString(data)}")
        if (data == null) {
            val responseResult = ResponseResult.invalidJson()
            listener.response(responseResult)
            return
        }

        if (api.setColorTemperature(data.colorTemperature)) {
            val responseResult = ResponseResult.success()
            // The success response is sent before saveParamToFlash runs, so the caller is answered
            // even if the flash save then fails.
            listener.response(responseResult)
            receiverManager.saveParamToFlash()
        } else {
            val responseResult = ResponseResult.error()
            listener.response(responseResult)
        }
    }
}
