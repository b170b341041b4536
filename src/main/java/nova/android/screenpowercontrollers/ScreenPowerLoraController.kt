/*
 * Handles screen power commands that arrive over LoRa as an integer. The command is read from bits
 * 16 and up, and the screen is turned on or off with a Nova/LoRa Source.
 */
package nova.android.screenpowercontrollers

import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.screenpower.external.api.IScreenPowerServiceApi

class ScreenPowerLoraController {

    lateinit var mScreenPowerService: IScreenPowerServiceApi
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ScreenPowerLoraController")

    init {
        NRouter.getInstance().inject(this)
    }

    fun receivedScreenPowerData(param: Int) {
        // The command sits in the upper bits: 0x00010000 shr 16 is 1, which is SCREEN_CLOSE, and
        // 0x0000FFFF gives 0, which is SCREEN_OPEN. Any other value is logged and ignored.
        val screenPowerState = param shr 16
        mLogger.info("onReceived: screen power state = $screenPowerState")
        when (screenPowerState) {
            SCREEN_OPEN -> {
                mScreenPowerService.setScreenPowerState(true, Source(Source.TYPE_NOVA, Source.PLATFORM_LORA))
            }
            SCREEN_CLOSE -> mScreenPowerService.setScreenPowerState(false, Source(Source.TYPE_NOVA, Source.PLATFORM_LORA))
            else -> {}
        }
    }

    companion object {
        const val SCREEN_OPEN = 0x00
        const val SCREEN_CLOSE = 0x01
    }
}
