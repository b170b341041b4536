/*
 * Reads and rewrites the 256-byte EDID held by a misc device node, working on the first detailed
 * timing descriptor at bytes 54–71. The width and height getters read a fresh copy on each call
 * and decode the 12-bit active sizes. setResolutionToEDID reads the device, patches the timing and
 * checksum, and writes the result back. updateEdidBufferForLct patches only the in-memory
 * edidBufferForLct cached by init, and also fills the 8-byte newEdidBufferForLct record, so init
 * must run first or the cache holds no device data.
 */
package nova.android.hwprocessorcomponent.internal.impl

import android.content.Context

import nova.android.hwprocessorcomponent.external.api.IEdidSpace
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.toolscomponent.CheckUtil
import nova.platform.terminal.hw.com.VfsDev

internal class EdidSpaceImpl : IEdidSpace {
    private val mLogger = LoggerManager.getRunningLogger("EdidSpaceImpl")

    override val width: Int
        get() {
            val edidBuffer = getEdid()
            // Horizontal active is 12 bits, with the low 8 in byte 56 and the high 4 in the upper
            // nibble of byte 58; for example, 0x80 and 0x70 give 0x700 + 0x80 = 1920.
            val hActiveLow = edidBuffer[56].toInt() and 0xFF
            val hActiveHigh = edidBuffer[58].toInt() and 0xF0 shl 4
            val hActive = hActiveLow + hActiveHigh
            // A zero field is reported as 4096.
            return if (hActive == 0) 4096 else hActive
        }

    override val height: Int
        get() {
            val edidBuffer = getEdid()
            // Vertical active uses the same 12-bit split, low byte 59 and the upper nibble of byte
            // 61; 0x38 with 0x40 gives 1080, and unlike width a zero is returned as is.
            val vActiveLow = edidBuffer[59].toInt() and 0xFF
            val vActiveHigh = edidBuffer[61].toInt() and 0xF0 shl 4
            return vActiveLow + vActiveHigh
        }

    /**
     * Not read from the EDID; it is always the fixed 60 used for every timing written here.
     */
    override val fieldRate: Int
        get() = FEILD_RATE

    override fun init(context: Context) {
        mLogger.debug("init()")
        // Caches the device EDID so updateEdidBufferForLct has a base to patch.
        edidBufferForLct = getEdid()
    }

    override fun setResolutionToEDID(width: Int, height: Int, fieldRate: Int) {
        // Reads a fresh device copy, patches it, then writes it back, because updateEdidSpace's
        // isSolid defaults to true.
        val buffer: ByteArray? = getEdid()
        updateEdidSpace(width, height, FEILD_RATE, buffer!!)
    }

    override fun updateEdidBufferForLct(width: Int, height: Int) {
        mLogger.debug("updateEdidBufferForLct: width = $width, height = $height")
        // The EDID active fields hold at most 12 bits, so 4096 and above become 0xfff (4095); the
        // unclamped values still go to newEdidBufferForLct.
        val clampedWidth = if (width >= 4096) 0xfff else width
        val clampedHeight = if (height >= 4096) 0xfff else height
        // With isSolid false, the cached buffer changes in memory only and nothing reaches the
        // device.
        updateEdidSpace(clampedWidth, clampedHeight, FEILD_RATE, edidBufferForLct, false)
        updateNewEdidBufferForLct(width, height)
    }

    companion object {
        private val edidPath = "/dev/adv7612_misc"
        private val hBlank = 160
        private val vBlank = 35
        private val hFrontPorch = 48
        private val hSyncPulse = 32
        private val vFrontPorch = 3
        private val vSyncPulse = 6
        private val FEILD_RATE = 60
        var edidBufferForLct = ByteArray(256)
            @JvmName("getedidBufferForLct") get
            private set
        /**
         * 8-byte record holding two marker bytes, width and height low byte first, the field rate
         * and a trailing zero.
         */
        val newEdidBufferForLct = ByteArray(8)

        private fun updateNewEdidBufferForLct(width: Int, height: Int) {
            if (width >= 4096 || height >= 4096) {
                // The 0x78, 0x86 marker is set only when either dimension reaches 4096; otherwise
                // both marker bytes are zero.
                newEdidBufferForLct[0] = 0x78
                newEdidBufferForLct[1] = 0x86.toByte()
            } else {
                newEdidBufferForLct[0] = 0x00
                newEdidBufferForLct[1] = 0x00
            }
            // Width and height are stored unclamped, so 4096 becomes 0x00, 0x10.
            newEdidBufferForLct[2] = width.toByte()
            newEdidBufferForLct[3] = (width shr 8 and 0xFF).toByte()
            newEdidBufferForLct[4] = height.toByte()
            newEdidBufferForLct[5] = (height shr 8 and 0xFF).toByte()
            newEdidBufferForLct[6] = FEILD_RATE.toByte()
            newEdidBufferForLct[7] = 0x00
        }

        private fun getEdid(): ByteArray {
            // A new 256-byte array is read on every call, so each getter sees the current device
            // contents.
            val buffer = ByteArray(256)
            val dev = VfsDev()
            dev.open(edidPath, 2)
            dev.read(buffer, buffer.size)
            dev.close()
            return buffer
        }

        private fun setBufferToEdidSpace(buffer: ByteArray) {
            val dev = VfsDev()
            val fd = dev.open(edidPath, 2)
            // A failed open skips the write with no error to the caller.
            if (fd < 0) {
                return
            }
            dev.write(buffer, buffer.size)
            dev.close()
        }

        // Fills the first detailed timing descriptor and recomputes the block checksum
        private fun updateEdidSpace(
            width: Int,
            height: Int,
            fieldRate: Int,
            edidBuffer: ByteArray,
            isSolid: Boolean = true
        ) {
            // Pixel clock is in 10 kHz units over total (active plus blank) pixels:
            // 60×(1920+160)×(1080+35)/10000 = 13915, i.e. 139.15 MHz, stored low byte first in
            // bytes 54–55.
            var pixClk = fieldRate * (width + hBlank) * (height + vBlank) / 10000
            edidBuffer[54] = pixClk.toByte()
            edidBuffer[55] = (pixClk shr 8).toByte()

            edidBuffer[56] = (width and 0xFF).toByte()
            edidBuffer[57] = (hBlank and 0xFF).toByte()
            // Byte 58 packs width bits 8–11 into its upper nibble and hBlank bits 8–11 into its
            // lower; 160 shr 8 is 0, so only width adds anything.
            edidBuffer[58] = ((width shr 4) and 0xF0 or (hBlank shr 8)).toByte()

            edidBuffer[59] = (height and 0xFF).toByte()
            edidBuffer[60] = (vBlank and 0xFF).toByte()
            edidBuffer[61] = ((height shr 4) and 0xF0 or (vBlank shr 8)).toByte()

            edidBuffer[62] = (hFrontPorch and 0xFF).toByte()
            edidBuffer[63] = (hSyncPulse and 0xFF).toByte()
            // Front porch 3 in the upper nibble and sync width 6 in the lower give 0x36; byte 65,
            // which holds the porch and sync high bits, is cleared.
            edidBuffer[64] = (vFrontPorch shl 4 or vSyncPulse).toByte()
            edidBuffer[65] = 0x00

            val checksum = CheckUtil.checkSum(edidBuffer, 0, 127)
            // Stores 0x100 minus the CheckUtil sum, which follows the EDID rule that the first 128
            // bytes add up to 0 mod 256; toByte keeps the low 8 bits, so a sum of 0 writes 0.
            val finalCheckSum = (0xff - checksum) + 1
            edidBuffer[127] = finalCheckSum.toByte()

            // The device is written only when isSolid is set; the LCT path keeps its changes in
            // memory.
            if (isSolid) {
                setBufferToEdidSpace(edidBuffer)
            }
        }
    }

}
