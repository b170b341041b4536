package nova.android.monitorcontroller

import nova.android.brightnessservice.external.api.BrightnessServiceApi
import nova.android.careservice.external.api.CareServiceApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.monitorservice.external.api.IServiceInjector
import nova.android.monitorservice.external.api.IServiceListener
import nova.android.sensorservice.external.api.ISensorBusinessApi

/**
 * Hands the monitor service the values it reports but other services own: the screen brightness,
 * the ambient brightness of the light sensor and the care identifier.
 */
class MonitorServiceController {

    private val logger = LoggerManager.getRunningLogger("MonitorServiceController")

    lateinit var mServiceInjector: IServiceInjector
    lateinit var mBrightnessService: BrightnessServiceApi
    lateinit var mSensorService: ISensorBusinessApi
    lateinit var mCareService: CareServiceApi

    /**
     * The listener methods read these fields only when called, so the listener can be declared
     * after this block.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    val listener = object : IServiceListener {
        // The hardware value of the screen; a failing brightness service reaches the caller.
        override fun getBrightness(): Int = mBrightnessService.getBrightnessHardwareValue()

        // Function 10 is the light sensor; -1000 marks a failed or missing reading.
        override fun getEnvironmentBrightness(): Int = try {
            // A null sensor reading or a null converted value also yields -1000.
            mSensorService.getSensorData(10)?.valueOfUsingUnitCal()?.toInt() ?: -1000
        } catch (e: Exception) {
            logger.error("getEnvironmentBrightness: ", e)
            -1000
        }

        // An empty string stands for a failed care identifier lookup.
        override fun getCareIdentifier(): String = try {
            mCareService.getIdentifier()
        } catch (e: Exception) {
            logger.error("getCareIdentifier: ", e)
            ""
        }
    }

    /**
     * A failure is logged and swallowed, and the monitor service is then left without this
     * listener.
     */
    fun initInjector() {
        try {
            mServiceInjector.inject(listener)
        } catch (e: Exception) {
            logger.error("initInjector failed", e)
        }
    }
}
