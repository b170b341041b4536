/*
 * Module lifecycle hooks for the clear-media package that only log when the module is created and
 * destroyed, through a logger named after the class.
 */
package nova.android.clearmediacontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule

class ClearMediaModule : BaseModule() {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger(ClearMediaModule::class.java.simpleName)

    override fun onCreate() {
        logger.info("onCreate")
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
