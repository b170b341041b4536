/*
 * Module lifecycle hooks that only log creation and destruction under the LoginModule tag.
 */
package nova.android.logincontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule

class LoginModule:BaseModule() {
    private val logger= LoggerManager.getRunningLogger("LoginModule")

    override fun onCreate() {
        logger.info("onCreate")
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
