/*
 * Module lifecycle hooks that register the LoRa controllers and then start the LoRa service task,
 * stopping it again on destroy. NRouter injects the dependencies in the constructor, before
 * onCreate runs.
 */
package nova.android.loracontrollers

import nova.android.exceptioncomponent.NovaException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.loraservice.external.api.ILoraControllerInject
import nova.android.loraservice.external.api.ILoraServiceApi
import nova.android.moduleapi.BaseModule
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter

class LoraControllersModule : BaseModule() {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("LoraControllersModule")

    @Autowired
    lateinit var mControllerInject: ILoraControllerInject

    @Autowired
    lateinit var mLoraService: ILoraServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    override fun onCreate() {
        mLogger.info("onCreate")
        // Registration comes before startLoraTask, so the controllers are in place when the task
        // begins.
        injectControllers()
        try {
            mLoraService.startLoraTask()
        } catch (e: NovaException) {
            mLogger.error("onCreate: ", e)
        }
    }

    override fun onDestroy() {
        try {
            mLoraService.stopLoraTask()
        } catch (e: Exception) {
           e.printStackTrace()
        }

    }

    private fun injectControllers() {
        // 透传广播
        mControllerInject.inject(0, LoraControlController())
        // 自有协议
        LoraServiceController().initController()

    }
}
