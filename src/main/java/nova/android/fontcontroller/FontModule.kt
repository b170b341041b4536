/*
 * Module lifecycle hooks that only log when the font module is created and destroyed.
 */
package nova.android.fontcontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule

class FontModule : BaseModule() {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("FontModule")


    override fun onCreate() {
        logger.info("onCreate")
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }


}
