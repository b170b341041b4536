/*
 * Thin facade that turns open and close requests and policy updates into calls on the screen power
 * service, passing the caller's Source along with state changes. A null policy is logged and
 * dropped instead of being forwarded.
 */
package nova.android.screenpowercontrollers

import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.screenpower.external.api.IScreenPowerServiceApi
import nova.android.screenpower.external.bean.ScreenPowerPolicy

class ScreenPowerAncientController {

    /**
     * All three methods read this; if it was never assigned, Kotlin throws
     * UninitializedPropertyAccessException on first use.
     */
    lateinit var mScreenPowerService: IScreenPowerServiceApi
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ScreenPowerAncientController")

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 打开/关闭 显示（带上source信息）
     */
    fun screenPowerOpen(source: Source) {
        mScreenPowerService.setScreenPowerState(true, source)
    }

    fun screenPowerClose(source: Source) {
        mScreenPowerService.setScreenPowerState(false, source)
    }

    fun setScreenPowerPolicy(screenPowerPolicy: ScreenPowerPolicy?) {
        screenPowerPolicy?.let {
            mScreenPowerService.setScreenPowerPolicy(it)
        }?: run {
            mLogger.error("policy is null")
        }
    }
}
