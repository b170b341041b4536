/*
 * Answers the brightness service's questions about its environment through an IBrightnessInjector
 * built from Lora sync info, a sensor reading and the care service. The dependencies are injected
 * in init, before the injector can be used, and initInjector then hands the injector to the
 * brightness service. Each query catches exceptions from its dependency and falls back to a
 * default: false, null or an empty string. Because of this, a failing dependency looks like "no
 * Lora sync", "no reading" or "no identifier" rather than an error.
 */
package nova.android.brightnesscontroller

import nova.android.brightnessservice.external.api.BrightnessServiceApi
import nova.android.brightnessservice.external.contract.IBrightnessInjector
import nova.android.careservice.external.api.CareServiceApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loraservice.external.api.ILoraServiceApi
import nova.android.loraservice.external.bean.LoraModeBean
import nova.android.moduleapi.NRouter
import nova.android.sensorservice.external.api.ISensorBusinessApi

class BrightnessServiceController {

    private val logger = LoggerManager.getRunningLogger(BrightnessServiceController::class.java.simpleName)

    lateinit var careApi: CareServiceApi
    lateinit var loraService: ILoraServiceApi
    lateinit var brightnessService: BrightnessServiceApi
    lateinit var sensorApi: ISensorBusinessApi

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * isNeedVirtualBrightness and isLoraForbidden test the same conditions and differ only in
     * mode. With sync enabled and brightness regulation on, MASTER gives virtual brightness and
     * SLAVE gives forbidden. Any other state gives false from both.
     */
    val injector = object : IBrightnessInjector {
        override fun isNeedVirtualBrightness(): Boolean {
            var result = false
            try {
                val syncInfo = loraService.getLoraSyncInfo()
                // A null sync info or disabled sync leaves the result false without reading the
                // regulation.
                if (syncInfo?.enable == true) {
                    val regulation = syncInfo.regulation
                    if (regulation.isBrightnessEnable && syncInfo.mode == LoraModeBean.MASTER) {
                        result = true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            logger.debug("need${if (result) "" else " not"} virtual brightness")
            return result
        }

        override fun isLoraForbidden(): Boolean {
            var result = false
            try {
                val syncInfo = loraService.getLoraSyncInfo()
                if (syncInfo?.enable == true) {
                    val regulation = syncInfo.regulation
                    if (regulation.isBrightnessEnable && syncInfo.mode == LoraModeBean.SLAVE) {
                        result = true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        override fun getEnvironmentBrightness(): Float? {
            var result: Float? = null
            try {
                // A missing or negative converted reading for sensor id 10 yields null, so a value
                // such as -1 is reported as "no reading" and not as a brightness.
                val evBase = sensorApi.getSensorData(10)
                val evBaseValue = evBase?.valueOfUsingUnitCal()
                if (evBaseValue != null && evBaseValue >= 0) {
                    result = evBaseValue
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        override fun isNeedReportConfigToCare(): Boolean {
            return try {
                // The answer is exactly the care service's protocol flag; on an exception,
                // reporting is treated as not needed.
                careApi.isUsingAncientProtocol()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        override fun getCareIdentifier(): String {
            var result = ""
            try {
                // If getIdentifier throws, the empty string initialised above is returned.
                result = careApi.getIdentifier()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

    }

    /**
     * BrightnessModule calls this once in onCreate. If setInjector throws, the error is only
     * logged and the service is left without this injector.
     */
    fun initInjector() {
        try {
            brightnessService.setInjector(injector)
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("init failed",e)
        }
    }
}
