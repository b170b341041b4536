/*
 * Module lifecycle class whose onCreate only logs a message and whose onDestroy does nothing.
 */
package nova.android.versioncontrollers

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule

class VersionModule : BaseModule() {
    private val logger = LoggerManager.getRunningLogger("VersionModule")

    override fun onCreate() {
        logger.info("onCreate")

    }

    override fun onDestroy() {

    }
}
