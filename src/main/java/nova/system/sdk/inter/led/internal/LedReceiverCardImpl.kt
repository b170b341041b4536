/*
 * Implements ILedReceiverCard with the same request pattern as the custom class: each call builds
 * a request, sends it synchronously through RequestMessengerManager and unpacks the reply with
 * getResult. Getters query the ports from CoreManager's system info one by one and stop at the
 * first value other than -1. setBrightness checks its argument range before sending. Every method
 * except setScreenStatus turns exceptions into false or -1.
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
import nova.system.sdk.inter.led.external.ILedReceiverCard

class LedReceiverCardImpl : ILedReceiverCard {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("LedReceiverCardImpl")

    override fun setBrightness(brightness: Int): Boolean {
        var res = false
        val tag = "setBrightness: "
        try {
            // Values outside 0..255 raise NovaInvalidParamsException, but the catch below also
            // takes it, so the caller sees false rather than an exception. A value of 255 passes
            // the check and goes out as the byte 0xFF, which toByte represents as -1.
            if (brightness !in 0..255) {
                throw NovaInvalidParamsException("brightness $brightness is not in 0..255")
            }
            logger.debug("$tag$brightness")
            val data = byteArrayOf(brightness.toByte())
            val result = RequestMessengerManager.getResult<Boolean>(
                RequestMessengerManager.syncThreeGenerationRequest(
                    RequestMessengerManager.createThreeGenerationRequest(
                        1, 33554433, -1, -1,
                        Scanner.getLength(33554433), data
                    ), 5000L
                )
            )
            logger.debug("${tag}res = $result")
            // Only an unpacked true counts as success, so a null or false reply leaves res false.
            res = result == true
        } catch (e: Exception) {
            logger.error(tag, e)
        }
        return res
    }

    override fun getBrightness(): Int {
        var res = -1
        val tag = "getBrightness"
        try {
            logger.debug(tag)
            val portInfoList = CoreManager.getSystemInfo().portInfo()
            if (portInfoList != null) {
                for (info in portInfoList) {
                    // The address byte is portNO - 1, so port 3 is sent as 2. A null reply becomes
                    // -1, so it cannot end the loop early.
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
            // Logged only when the list was null or empty or every port gave -1. An exception also
            // leads to -1, because res cannot hold anything else at that point.
            logger.debug("$tag: res = $res")
        } catch (e: Exception) {
            logger.error("$tag: ", e)
        }
        return res
    }

    /**
     * There is no catch here, so request failures reach the caller through the declared
     * exceptions, and the Void result is dropped.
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

    override fun getScreenStatus(): Int {
        var res = -1
        val tag = "getScreenStatus"
        try {
            logger.debug("getBrightness")
            val portInfoList = CoreManager.getSystemInfo().portInfo()
            if (portInfoList != null) {
                for (info in portInfoList) {
                    // Runs the same per-port search as getBrightness but with the screen-status
                    // request code, and it returns the first answer other than -1.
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
            logger.debug("$tag: res = $res")
        } catch (e: Exception) {
            logger.error("$tag: ", e)
        }
        return res
    }

}
