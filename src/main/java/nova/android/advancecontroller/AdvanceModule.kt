/*
 * Module whose onCreate and onDestroy overrides only log the lifecycle event and keep no state
 * beyond the logger.
 */
package nova.android.advancecontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule

class AdvanceModule : BaseModule() {

    /**
     * logger interface
     */
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("AdvanceModule")

    override fun onCreate() {
        logger.info("onCreate")
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }

}
