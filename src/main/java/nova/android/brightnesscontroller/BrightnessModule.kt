/*
 * Drives the brightness adjustment policy from module lifecycle and system events. On creation it
 * fills its dependencies, builds a BrightnessServiceController, hands that controller's injector
 * to the brightness service and starts adjustment. Time jumps restart the policy unless the
 * injector reports Lora forbidding it, and Lora mode changes either stop or start it. Every
 * brightness service call catches its exceptions and logs them instead of passing them on.
 */
package nova.android.brightnesscontroller

import nova.android.brightnessservice.external.api.BrightnessServiceApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loraservice.external.bean.LoraModeBean
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter

class BrightnessModule : BaseModule() {

    private val logger = LoggerManager.getRunningLogger(BrightnessModule::class.java.simpleName)
    private var brightnessServiceController: BrightnessServiceController? = null

    lateinit var brightnessApi: BrightnessServiceApi

    override fun onCreate() {
        logger.info("onCreate")
        // Must run before brightnessApi is touched, because that lateinit field is only filled by
        // this injection.
        NRouter.getInstance().inject(this)
        brightnessServiceController = BrightnessServiceController()
        // The controller has to exist before onTimeChangedInLongTerm, since that method asks its
        // injector whether Lora forbids a restart.
        brightnessServiceController?.initInjector()
        try {
            brightnessApi.startBrightnessAdjust()
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("restart brightness policy exception",e)
        }
    }

    /**
     * 长时间设置跳变
     */
    fun onTimeChangedInLongTerm() {
        // If the controller is null, the comparison with true fails and the restart goes ahead
        // anyway.
        if (brightnessServiceController?.injector?.isLoraForbidden() == true) {
            logger.info("time changed, volume policy not restart because of lora forbidden")
            return
        }
        val brightnessApi = this.brightnessApi
        logger.info("restart brightness policy")
        try {
            // Stop comes before start so the policy begins again from the new time rather than
            // carrying on from the old one.
            brightnessApi.stopBrightnessAdjust()
            brightnessApi.startBrightnessAdjust()
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("restart brightness policy exception",e)
        }
    }

    fun onLoraChange(
        mode: LoraModeBean,
        loraEnable: Boolean, syncEnable: Boolean
    ) {
        try {
            // Adjustment stops only when Lora is enabled, the mode is SLAVE and sync is enabled;
            // any other mix, such as MASTER or sync off, calls start, even if adjustment is
            // already running.
            if (loraEnable && mode == LoraModeBean.SLAVE && syncEnable) {
                logger.info("lora change: slave brightness")
                brightnessApi.stopBrightnessAdjust()
            } else {
                logger.info("lora change")
                brightnessApi.startBrightnessAdjust()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("error:",e)
        }
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
