/*
 * Module lifecycle hooks that only log onCreate and onDestroy; the module holds no state and
 * starts no tests itself.
 */
package nova.android.producttestcontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule

class ProductTestModule: BaseModule() {

    private val logger = LoggerManager.getRunningLogger("ProductTestModule")

    override fun onCreate() {
        logger.info("onCreate")
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }

}
