/*
 * Module lifecycle hooks that only log creation and destruction; no sync play state is set up or
 * released.
 */
package nova.android.syncplaycontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule

class SyncPlayModule:BaseModule() {

    private val logger = LoggerManager.getRunningLogger("SyncPlay")

    override fun onCreate() {
        logger.info("onCreate")
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
