/*
 * Module lifecycle hooks that only log onCreate and onDestroy through a running logger tagged
 * SysAdvanceModule. No other setup or teardown happens here.
 */
package nova.android.sysadvancecontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule

class SysAdvanceModule: BaseModule() {

    private val logger : IBaseLogger  = LoggerManager.getRunningLogger("SysAdvanceModule")

    override fun onCreate() {
        logger.info("onCreate")
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
