package nova.android.receivecardcontroller

import nova.android.configscreenservice.external.api.IReceiveCardConfig
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter

class ReceiveCardModule : BaseModule() {
    private val logger = LoggerManager.getRunningLogger(this::class.java.simpleName)
    lateinit var receiveCardConfigApi: IReceiveCardConfig

    init {
        // Injection runs in the constructor, so receiveCardConfigApi is filled before onCreate
        // reads it.
        NRouter.getInstance().inject(this)
    }

    override fun onCreate() {
        logger.info("onCreate")
        // Receive-card directories are set up only on LED devices; any other device type just logs
        // and skips them.
        if (ConfigurationManager.isDeviceMatch(DeviceType.LED)) {
            receiveCardConfigApi.initReceiveCardDir()
        } else {
            logger.info("is lcd device")
        }
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }

}
