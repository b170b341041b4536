/*
 * Module lifecycle hooks that only log onCreate and onDestroy to a running logger tagged with the
 * class name; nothing else is set up or released.
 */
package nova.android.multifunctioncardcontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule

class MultiFunctionCardModule : BaseModule() {
    
    private val logger = LoggerManager.getRunningLogger("MultiFunctionCardModule")
    
    override fun onCreate() {
        logger.info("onCreate")
    }
    
    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
