/*
 * Applies incoming brightness commands: when data is empty, a percentage packed into the upper 16
 * bits of param; otherwise a hardware value read from data. Failures are logged, not reported.
 */
package nova.android.brightnesscontroller

import nova.android.brightnessservice.external.api.BrightnessServiceApi
import nova.android.commonlibrary.bean.Source
import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.toolscomponent.BitConverter

/**
 * 亮度 主控 lora 连接消息处理类
 * 处理亮度设置请求
 *
 */
class BrightnessLoraController {

    /**
     * 日志类
     */
    private val mLogger: IBaseLogger =
        LoggerManager.getRunningLogger(BrightnessLoraController::class.java.simpleName)

    /**
     * 亮度模块的api接口，用于通知亮度模块修改亮度
     */
    lateinit var mBrightnessService: BrightnessServiceApi
    lateinit var mReceiverManager: IReceiverManager

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 修改亮度
     */
    fun setBrightness(param: Int, source: Source, data: ByteArray) {
        // Any exception, including one from data that is too short, is caught and logged.
        try {
            val length = data.size

            if (length == 0) {
                //说明param高16位是百分比值
                val intValue = param shr 16
                mLogger.info("onReceived: brightness = $intValue%")
                if (intValue in 0..100) {
                    mBrightnessService.setBrightnessPercentValue(
                        intValue.toFloat(),
                        source
                    )
                }
            } else {
                //说明data中是亮度值
                val intValue = parseBrightness(data)
                mLogger.info("onReceived: brightness = $intValue ")
                // -1 is skipped; any other value reaches the service without a range check.
                if (intValue != -1) {
                    mBrightnessService.setBrightnessHardwareValue(
                        intValue,
                        source
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mLogger.error("onReceived: set brightness exception = ${e.message}")
        }
    }

    /**
     * 解析亮度
     * @param data ByteArray
     * @return Int
     */
    private fun parseBrightness(data: ByteArray): Int {
        val dat = ByteArray(4)
        // Reads bytes 14 to 17; data shorter than 18 bytes makes arraycopy throw.
        System.arraycopy(data, 14, dat, 0, 4)
        return BitConverter.bytesToInt(dat, 0)
    }
}
