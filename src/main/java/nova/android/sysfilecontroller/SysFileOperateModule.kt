/*
 * Lifecycle module that does no work beyond logging onCreate and onDestroy through a running
 * logger tagged with its class's simple name.
 */
package nova.android.sysfilecontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule

class SysFileOperateModule : BaseModule() {
    private val logger = LoggerManager.getRunningLogger(SysFileOperateModule::class.java.simpleName)

    override fun onCreate() {
        logger.info("onCreate")
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
