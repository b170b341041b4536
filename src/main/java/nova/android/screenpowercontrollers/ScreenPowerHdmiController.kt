/*
 * Applies a screen on/off request that arrives with a Source. The request is first serialised to
 * JSON and forwarded over the HDMI API, unless the splice service reports this device as the last
 * one. Only then is the local power state updated. The local service is called only when its
 * current state differs from the requested value, while forwarding does not depend on the local
 * state.
 */
package nova.android.screenpowercontrollers

import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.bean.ValueBean
import nova.android.hdmicomponent.external.api.IHdmiApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.screenpower.external.api.IScreenPowerServiceApi
import nova.android.spliceservice.external.api.IHdmiSpliceApi
import nova.android.toolscomponent.JsonUtil

/**
 *Description: 设置屏幕开关
 */
class ScreenPowerHdmiController {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ScreenPowerHdmiController")

    lateinit var mScreenPowerService: IScreenPowerServiceApi

    lateinit var mHdmiApi: IHdmiApi

    lateinit var mHdmiSplice: IHdmiSpliceApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun setScreenPower(source: Source,value:ValueBean<Boolean>) {
        // Any exception from serialising, forwarding or the service is logged and swallowed, so
        // callers get no failure signal. A failure while forwarding also skips the local update.
        try {
            val data = JsonUtil.toJsonString(value)
            data?.let {
                //如果我是最后节点，则无需发送给子设备
                if (!mHdmiSplice.isLastDevice()) {
                    // message type for setting the screen power
                    mHdmiApi.send(0x10000003, it)
                }
            } ?: run {
                mLogger.error("setScreenPower: to json failed")
            }
            // Compare before setting: with the screen already open, a request of true calls no
            // setter and logs nothing.
            val powerState = mScreenPowerService.getScreenPowerState()
            if (powerState != value.value) {
                val state: Boolean = value.value
                mScreenPowerService.setScreenPowerState(state, source)
                mLogger.info("setScreenPower: from $powerState to ${value.value}")
            }
        } catch (e: Exception) {
            mLogger.error("setScreenPower: $e")
        }
    }
}
