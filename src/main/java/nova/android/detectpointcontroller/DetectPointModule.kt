/*
 * On creation, builds a DetectPointServiceController and initialises it, logging any exception
 * instead of letting it escape. Destruction does nothing.
 */
package nova.android.detectpointcontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule

class DetectPointModule() : BaseModule() {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("DetectPointModule")

    override fun onCreate() {
        // 初始化服务
        try {
            DetectPointServiceController().init()
        } catch (e: Exception) {
            mLogger.error("onCreate: exception: $e")
        }

    }

    override fun onDestroy() {

    }
}
