/*
 * Module lifecycle hooks that only log onCreate and onDestroy; the module keeps no state and
 * triggers no protocol tests.
 */
package nova.android.producttestcontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule

class ProtocolTestModule: BaseModule() {

    private val logger = LoggerManager.getRunningLogger("ProtocolTestModule")

    override fun onCreate() {
        logger.info("onCreate")
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }

}
