/*
 * Receives LoRa payloads and forwards each one to controllers held in the injected registry,
 * chosen by flags in the current sync configuration's regulation settings. The service and
 * registry are filled by NRouter injection when an instance is built, so onReceived relies on that
 * injection having happened.
 */
package nova.android.loracontrollers

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.loraservice.external.api.ILoraBusinessReceiver
import nova.android.loraservice.external.api.ILoraControllerInject
import nova.android.loraservice.external.api.ILoraServiceApi
import nova.android.loraservice.external.api.LoraRequestContext
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter

class LoraControlController : ILoraBusinessReceiver {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("LoraControlController")

    @Autowired
    lateinit var mLoraService: ILoraServiceApi

    @Autowired
    lateinit var mControllerInject: ILoraControllerInject

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * Each flag is checked on its own, so one payload can reach up to three controllers, in the
     * order 3, 24, 4; a null sync info or regulation dispatches nothing.
     */
    override fun onReceived(context: LoraRequestContext, data: ByteArray) {
        mLogger.debug("onReceived")
        // One catch covers all dispatches, so a failure in one controller skips the ones after it.
        try {
            val loraSyncInfoBean = mLoraService.getLoraSyncInfo()
            if (loraSyncInfoBean?.regulation?.isTimeEnable == true) {
                val controller = mControllerInject[3]
                controller?.onReceived(context, data)
            }
            if (loraSyncInfoBean?.regulation?.isBrightnessEnable == true) {
                val controller = mControllerInject[24]
                controller?.onReceived(context, data)
            }
            if (loraSyncInfoBean?.regulation?.isVolumeEnable == true) {
                val controller = mControllerInject[4]
                controller?.onReceived(context, data)
            }
        } catch (e: Exception) {
           e.printStackTrace()
            mLogger.error("error", e)
        }

    }

}
