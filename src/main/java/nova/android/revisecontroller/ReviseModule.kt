/*
 * Declares the brightness calibration module for the module framework; its lifecycle callbacks
 * only log creation and destruction.
 */
package nova.android.revisecontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule

/**
 * 亮度校正模块
 */
class ReviseModule : BaseModule() {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger(ReviseModule::class.java.simpleName)


    override fun onCreate() {
        logger.info("onCreate")
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
