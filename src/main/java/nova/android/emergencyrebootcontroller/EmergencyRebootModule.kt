/*
 * Module lifecycle hooks that only log creation and destruction under the running logger tag
 * RebootModule; no other setup happens here.
 */
package nova.android.emergencyrebootcontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule

class EmergencyRebootModule : BaseModule() {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("RebootModule")

    override fun onCreate() {
        logger.info("onCreate")
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }

}
