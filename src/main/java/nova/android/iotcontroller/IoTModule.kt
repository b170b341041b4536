/*
 * Ties the IoT service's lifetime to this module, where onCreate injects and starts the service
 * and onDestroy stops it.
 */
package nova.android.iotcontroller

import nova.android.iotservice.external.api.IoTServiceApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter

class IoTModule : BaseModule() {

    lateinit var iotApi: IoTServiceApi
    private val logger = LoggerManager.getRunningLogger("IoTModule")

    override fun onCreate() {
        logger.info("onCreate")
        // Injection must come before start, because iotApi is lateinit and stays unset until the
        // router fills it.
        NRouter.getInstance().inject(this)
        iotApi.start()
    }

    override fun onDestroy() {
        logger.info("onDestroy")
        iotApi.stop()
    }
}
