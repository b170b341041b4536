/*
 * Turns sub-board brightness tags from the splice service into brightness service calls. write
 * decodes a mode field at offset 0 and a value field at offset 1 from the tag data. For mode 0 it
 * sets the hardware brightness and flags that parameters need saving. read replies with the
 * current hardware brightness and, if a write happened since the last read, saves parameters to
 * flash, so a write is only persisted by the next read.
 */
package nova.android.brightnesscontroller

import nova.android.brightnessservice.external.api.BrightnessServiceApi
import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaException
import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.spliceservice.external.bean.Tag
import nova.android.spliceservice.external.contract.SubBoardBrightnessContract
import nova.android.toolscomponent.BitConverter

class BrightnessSubBoardController {
    private val intervalTime = 3000L
    /**
     * Set by a mode-0 write and cleared by the next read, which then triggers the flash save.
     */
    private var isNeedSolidify = false

    private val mLogger = LoggerManager.getRunningLogger(
        BrightnessSubBoardController::class.java.simpleName
    )

    lateinit var mReceiverCardManager: IReceiverManager

    lateinit var mBrightnessService: BrightnessServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    public fun write(source: Source, tag: Tag) {
        // A field is decoded only when dataLen reaches its offset plus its size. Otherwise the
        // result is Integer.MAX_VALUE, and since a missing mode never equals 0, nothing is
        // written.
        var writeMode = if (tag.dataLen >= 0 + SubBoardBrightnessContract.getFieldSize(0)) 0 else null
        val mode = if (writeMode != null) BitConverter.bytesToInt(
            tag.data,
            writeMode,
            SubBoardBrightnessContract.getFieldSize(writeMode)
        ) else Integer.MAX_VALUE

        writeMode = if (tag.dataLen >= 1 + SubBoardBrightnessContract.getFieldSize(1)) 1 else null
        val value = if (writeMode != null) BitConverter.bytesToInt(
            tag.data,
            writeMode,
            SubBoardBrightnessContract.getFieldSize(writeMode)
        ) else Integer.MAX_VALUE

        // A short tag that carries the mode but not the value leaves value at MAX_VALUE and skips
        // the write.
        if (mode == 0 && value != Integer.MAX_VALUE) {
            try {
                mLogger.debug("write brightness = $value")
                mBrightnessService.setBrightnessHardwareValue(value, source)
            } catch (e: Exception) {
                e.printStackTrace()
                mLogger.error("set brightness exception",e)
            }
            // This is set even when setBrightnessHardwareValue throws, because it sits after the
            // try block.
            isNeedSolidify = true
        }
    }

    public fun read(tag: Tag): Tag {
        val data = ByteArray(tag.dataLen)
        // Only byte 1 of the response is filled; all other bytes stay 0. toByte keeps the low 8
        // bits, so a brightness of 300 is sent as 44.
        var readIndex = if (tag.dataLen >= 1 + SubBoardBrightnessContract.getFieldSize(1)) 1 else null
        if (readIndex != null) {
            mLogger.debug("read start")
            var value = 0
            try {
                // Only NovaException is caught, in which case 0 is reported; any other exception
                // leaves read.
                value = getBrightness()
            } catch (e: NovaException) {
                mLogger.error("read: ", e)
            }
            data[readIndex] = value.toByte()
            mLogger.debug("read brightness: $value")
        }

        // 固化参数
        if (isNeedSolidify) {
            isNeedSolidify = false
            // This call is outside any try, so a failure here propagates out of read after the
            // flag has already been cleared.
            mReceiverCardManager.saveParamToFlash()
            mLogger.debug("固化！")
        }

        return tag.getResponse(data)
    }

    private fun getBrightness(): Int {
        var value = 0
        val result = mBrightnessService.getBrightnessHardwareValue(false)
        value = result
        return value
    }
}
