/*
 * Module lifecycle hook: on creation it builds a ScreenshotServiceController and registers its
 * data provider with the screenshot service; destruction only logs.
 */
package nova.android.screenshotcontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule

class ScreenshotModule : BaseModule() {
    private val logger = LoggerManager.getRunningLogger("ScreenshotModule")

    override fun onCreate() {
        logger.info("onCreate")
        ScreenshotServiceController().initController()
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
