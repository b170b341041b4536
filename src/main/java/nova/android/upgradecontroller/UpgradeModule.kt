/*
 * BaseModule lifecycle hooks that only log onCreate and onDestroy to the running logger, with no
 * other setup or teardown.
 */
package nova.android.upgradecontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule

class UpgradeModule : BaseModule() {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger(this.javaClass.simpleName)

    override fun onCreate() {
        logger.info("onCreate")
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
