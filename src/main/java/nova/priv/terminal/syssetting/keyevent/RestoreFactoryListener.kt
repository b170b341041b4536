/*
 * Concrete reset handler that logs the eraseSdCard flag and forwards the call to the
 * ISysSettingAdvanceApi injected by NRouter in init.
 */
package nova.priv.terminal.syssetting.keyevent

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingAdvanceApi

class RestoreFactoryListener : KeyEventListener() {
    private val logger: IBaseLogger =
        LoggerManager.getRunningLogger(RestoreFactoryListener::class.java.simpleName)

    lateinit var advanceApi: ISysSettingAdvanceApi

    init {
        NRouter.getInstance().inject(this)
    }

    override fun restoreFactory(eraseSdCard: Boolean) {
        logger.info("restoreFactory: eraseSdCard = $eraseSdCard")
        // Exceptions from the reset call are logged and swallowed, so the broadcast callback that
        // triggered it never sees them.
        try {
            advanceApi.restoreFactorySettings(eraseSdCard)
        } catch (e: Exception) {
            logger.error("restoreFactory: ", e)
        }
    }
}
