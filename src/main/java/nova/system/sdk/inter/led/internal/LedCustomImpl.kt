/*
 * Implements ILedCustom by turning each brightness or screen-status call into a request that is
 * built, sent synchronously through RequestMessengerManager and unpacked with getResult. Setters
 * send one request with -1 in both address slots. Getters walk the port list from CoreManager's
 * system info and ask each port in turn until one returns a value other than -1. setBrightness and
 * both getters catch every exception and fall back to false or -1, while setScreenStatus passes
 * its declared exceptions on to the caller.
 */
package nova.system.sdk.inter.led.internal

import android.os.RemoteException
import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.system.sdk.inter.core.external.CoreManager
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.android.hwprocessorcomponent.external.contract.Scanner
import nova.system.sdk.inter.led.external.ILedCustom

/**
 * The annotation message directs callers to the separate sending-card and receiving-card interface
 * classes instead.
 */
@Deprecated("废弃,自定义接口使用具体的发送卡，接收卡接口类")
class LedCustomImpl : ILedCustom {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("LedImpl")

    /**
     * Returns true only when the reply unpacks to exactly true, so a null or false reply, or any
     * exception, gives false. toByte keeps only the low 8 bits, so 200 goes out as the byte 0xC8
     * (-56 signed).
     */
    override fun setBrightness(brightness: Int): Boolean {
        var res = false
        try {
            logger.debug("setBrightness: $brightness")
            val data = byteArrayOf(brightness.toByte())
            val result = RequestMessengerManager.getResult<Boolean>(
                RequestMessengerManager.syncThreeGenerationRequest(
                    RequestMessengerManager.createThreeGenerationRequest(
                        1, 33554433, -1, -1,
                        Scanner.getLength(33554433), data
                    ), 5000L
                )
            )
            logger.debug("setBrightness: res = $result")
            res = result == true
        } catch (e: Exception) {
            logger.error("setBrightness: ", e)
        }
        return res
    }

    override fun getBrightness(): Int {
        var res = -1
        try {
            logger.debug("getBrightness")
            val portInfoList = CoreManager.getSystemInfo().portInfo()
            if (portInfoList != null) {
                for (info in portInfoList) {
                    // Each port is addressed as portNO - 1, so port 1 is sent as 0, and a null
                    // reply counts as -1. If an exception stops the loop, -1 is still returned,
                    // because by then res can hold nothing else.
                    res = RequestMessengerManager.getResult<Int>(
                        RequestMessengerManager.syncThreeGenerationRequest(
                            RequestMessengerManager.createThreeGenerationRequest(
                                1, 33554433, (info.portNO - 1).toByte(), 0,
                                1, null
                            ), 5000L
                        )
                    ) ?: -1
                    // The first port that answers gives the value
                    if (res != -1) return res
                }
            }
            // Reached only when the list is null or empty, or when every port gave -1.
            logger.debug("getBrightness: res = $res")
        } catch (e: Exception) {
            logger.error("getBrightness: ", e)
        }
        return res
    }

    /**
     * There is no catch here, so request failures reach the caller as the declared exceptions, and
     * the unpacked Void result is discarded. The status byte uses the same -1/-1 addressing as
     * setBrightness.
     */
    @Throws(RemoteException::class, NovaInvalidParamsException::class, NovaNullException::class, NovaTimeoutException::class)
    override fun setScreenStatus(status: Int) {
        RequestMessengerManager.getResult<Void>(
            RequestMessengerManager.syncThreeGenerationRequest(
                RequestMessengerManager.createThreeGenerationRequest(
                    1, 33554688, -1, -1,
                    1, byteArrayOf(
                    status.toByte()
                )
                ), 5000L
            )
        )
    }

    /**
     * Runs the same per-port search as getBrightness but with the screen-status request code, so
     * -1 means no port answered.
     */
    override fun getScreenStatus(): Int {
        var res = -1
        try {
            logger.debug("getBrightness")
            val portInfoList = CoreManager.getSystemInfo().portInfo()
            if (portInfoList != null) {
                for (info in portInfoList) {
                    res = RequestMessengerManager.getResult<Int>(
                        RequestMessengerManager.syncThreeGenerationRequest(
                            RequestMessengerManager.createThreeGenerationRequest(
                                1, 33554688, (info.portNO - 1).toByte(), 0,
                                1, null
                            ), 5000L
                        )
                    ) ?: -1
                    // The first port that answers gives the value
                    if (res != -1) return res
                }
            }
            logger.debug("getScreenStatus: res = $res")
        } catch (e: Exception) {
            logger.error("getScreenStatus: ", e)
        }
        return res
    }

}
