/*
 * Forwards a brightness value over HDMI unless this device is last in the splice chain. It then
 * applies the value to local hardware only if it differs from the current hardware reading.
 * NovaException is caught and logged; other exceptions propagate to the caller.
 */
package nova.android.brightnesscontroller

import nova.android.brightnessservice.external.api.BrightnessServiceApi
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.bean.ValueBean
import nova.android.exceptioncomponent.NovaException
import nova.android.hdmicomponent.external.api.IHdmiApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.spliceservice.external.api.IHdmiSpliceApi
import nova.android.toolscomponent.JsonUtil

class BrightnessHdmiController {

    lateinit var mBrightnessService: BrightnessServiceApi

    lateinit var mHdmiApi: IHdmiApi

    lateinit var mHdmiSplice: IHdmiSpliceApi

    private val mLogger = LoggerManager.getRunningLogger("BrightnessHdmiController")

    init {
        NRouter.getInstance().inject(this)
    }

    fun setBrightness(source: Source, value: ValueBean<Int>) {
        try {
            JsonUtil.toJsonString(value)?.apply {
                if (!mHdmiSplice.isLastDevice()) {
                    // Runs only when JSON conversion succeeded; a null result logs an error and
                    // the local update still proceeds.
                    mHdmiApi.send(0x10000002, this)
                }
            } ?: mLogger.error("to json failed")
            val brightness = mBrightnessService.getBrightnessHardwareValue()

            // A null value, or one equal to the hardware reading, skips the hardware write, so a
            // repeated value causes no second write.
            if ((value.value != null && brightness != value.value)) {
                mLogger.info("setBrightness: from $brightness to ${value.value}")
                mBrightnessService.setBrightnessHardwareValue(value.value!!, source)
            }
        } catch (e: NovaException) {
            mLogger.error("setBrightness: $e")
        }
    }
}
