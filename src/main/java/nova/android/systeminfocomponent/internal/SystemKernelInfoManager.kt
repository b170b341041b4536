/*
 * Turns two raw storage areas into device records. readSystemKernelInfo reads a fixed 512-byte
 * block from the system-info device and decodes length-prefixed fields at the fixed offsets set by
 * the constants below. When that read fails, the error is only logged and the affected fields come
 * back empty or zero. readProductionInfo reads a 24-byte header that holds the payload length,
 * then reads the UTF-8 JSON payload and returns null on any failure. Both readers share one lazily
 * created VfsDev, which each opens and closes within a single call.
 */
package nova.android.systeminfocomponent.internal

import java.nio.charset.Charset
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.systeminfocomponent.internal.bean.ProductionInfo
import nova.android.systeminfocomponent.internal.bean.SystemKernelInfo
import nova.android.toolscomponent.BitConverter
import nova.android.toolscomponent.JsonUtil
import nova.platform.terminal.hw.com.VfsDev

internal object SystemKernelInfoManager {

    private val logger = LoggerManager.getRunningLogger("SystemKernelInfoManager")

    fun readSystemKernelInfo(): SystemKernelInfo {
        // The array starts zero-filled, so bytes that a failed or short read never reaches parse
        // as length 0.
        val buffer = ByteArray(512)

        try {
            dev.open(SYSTEM_INFO_PATH, 2)
            var bufferLen = 512
            var currentOffset = 0

            // The whole buffer is requested at once, so the loop ends after one pass
            while (bufferLen > 0) {
                val readSize = dev.read(buffer, bufferLen)
                currentOffset += 512
                bufferLen = 512 - currentOffset

                if (readSize == -1) {
                    logger.error("file size less.")
                    break
                }
            }
        } catch (e: Exception) {
            // The error is only logged; parsing still runs on whatever the buffer holds, so fields
            // that were not read come back as "" or 0.
            logger.error("read system info error", e)
        } finally {
            // Closes the shared device even when open or read throws.
            dev.close()
        }

        val encoding = Charset.forName("ASCII")

        // The SN length is two little-endian bytes: 0x10, 0x00 gives 16 characters read from
        // offset 2.
        val snLen = buffer.toInt(SN_SIZE_OFFSET, SN_SIZE_LEN)
        val sn = if (snLen > 0) {
            String(buffer, SN_OFFSET, snLen, encoding)
        } else ""

        val modelIdLen = buffer.toInt(MODEL_ID_SIZE_OFFSET, SIZE_LEN)
        val modelId = if (modelIdLen > 0) {
            // The model id is itself little-endian over modelIdLen bytes.
            buffer.toInt(MODEL_ID_OFFSET, modelIdLen)
        } else 0

        val apSsidLen = buffer.toInt(AP_SSID_SIZE_OFFSET, SIZE_LEN)
        val apSsid = if (apSsidLen > 0) {
            String(buffer, AP_SSID_OFFSET, apSsidLen, encoding)
        } else ""

        val secretKeyLen = buffer.toInt(SECRET_KEY_SIZE_OFFSET, SIZE_LEN)
        val secretKey = if (secretKeyLen > 0) {
            String(buffer, SECRET_KEY_OFFSET, secretKeyLen, encoding)
        } else ""

        val productTimeLen = buffer.toInt(PRODUCT_TIME_SIZE_OFFSET, SIZE_LEN)
        val productTime = if (productTimeLen > 0) {
            String(buffer, PRODUCT_TIME_OFFSET, productTimeLen, encoding)
        } else ""

        val macLen = buffer.toInt(MAC_SIZE_OFFSET, SIZE_LEN)
        val mac = if (macLen > 0) {
            val stringBuilder = StringBuilder()
            for (i in 0 until macLen) {
                // toUByte keeps bytes above 0x7F positive, so 0xAB prints "ab" instead of "-55".
                var hexStr = buffer[MAC_OFFSET + i].toUByte().toString(16)
                // Pads single digits, so 0x0A becomes "0a"; the bytes 0x0A, 0xFF end up as
                // "0a:ff".
                if (hexStr.length == 1) {
                    hexStr = "0$hexStr"
                }

                stringBuilder.append(hexStr).append(":")
            }

            // Drops the trailing colon; macLen > 0 guarantees there is at least one.
            stringBuilder.toString().substring(0, stringBuilder.length - 1)
        } else ""

        return SystemKernelInfo(sn, modelId, apSsid, secretKey, productTime, mac)
    }

    fun readProductionInfo(): ProductionInfo? {
        try {

            // Holds only the 24-byte header; the payload length sits at offset 16 inside it.
            val buffer = ByteArray(DATA_OFFSET)

            dev.open(PRODUCTION_INFO_PATH, 2)
            dev.read(buffer, DATA_OFFSET)

            val dataLen = BitConverter.bytesToInt(buffer, DATA_LEN_SIZE_OFFSET)
            // A zero or negative length means there is no record, so the method returns null;
            // finally still closes the device.
            if (dataLen <= 0) {
                logger.error("product info dataLen = 0")
                return null
            }

            val data = ByteArray(dataLen)
            // The payload begins right after the header, at byte 24.
            dev.seek(DATA_OFFSET.toLong())
            dev.read(data, dataLen)

            val encoding = Charset.forName("UTF-8")
            val productionInfoString = data.toString(encoding)
            logger.debug("production info: $productionInfoString")

            // A thrown read, decode or JSON error lands in the catch below and also yields null.
            return JsonUtil.fromJson(productionInfoString, ProductionInfo::class.java)
        } catch (e: Exception) {
            logger.error("read product info error", e)
            return null
        } finally {
            dev.close()
        }
    }

    /**
     * Reads little-endian: byte i is masked to 0..255 and shifted by 8*i, so [0x34, 0x12] gives
     * 0x1234 = 4660. The mask stops negative bytes from sign-extending, and len 0 gives 0.
     */
    private fun ByteArray.toInt(offset: Int, len: Int): Int {
        var result = 0
        for (i in 0 until len) {
            result += (this[offset + i].toInt() and 0xff) shl (8 * i)
        }

        return result
    }

    /**
     * Both readers share this one device object, created on first use. Each opens and closes it
     * within a call, so the two must not run at the same time.
     */
    private val dev by lazy {
        VfsDev()
    }

    // System Info Data Storage Area
    private const val SYSTEM_INFO_PATH = "/dev/systeminfo"
    private const val PRODUCTION_INFO_PATH = "/dev/block/mmcblk0p18"

    private const val SIZE_LEN = 1
    private const val SN_SIZE_LEN = 2

    private const val SN_SIZE_OFFSET = 0
    /**
     * Each size offset is the previous one plus its listed lengths: 0+2+1+29 = 32 for the model
     * id, then 37, 54, 88 and 505 for the MAC.
     */
    private const val MODEL_ID_SIZE_OFFSET = SN_SIZE_OFFSET + SN_SIZE_LEN + SIZE_LEN + 29
    private const val AP_SSID_SIZE_OFFSET = MODEL_ID_SIZE_OFFSET + SIZE_LEN + 4
    private const val SECRET_KEY_SIZE_OFFSET = AP_SSID_SIZE_OFFSET + SIZE_LEN + 16
    private const val PRODUCT_TIME_SIZE_OFFSET = SECRET_KEY_SIZE_OFFSET + SIZE_LEN + 33
    private const val MAC_SIZE_OFFSET = PRODUCT_TIME_SIZE_OFFSET + SIZE_LEN + 416

    /**
     * Each field's data starts right after its size bytes: SN at 2, model id at 33, AP SSID at 38,
     * secret key at 55, production time at 89 and MAC at 506, which leaves room for six MAC bytes
     * inside the 512-byte buffer.
     */
    private const val SN_OFFSET = SN_SIZE_OFFSET + SN_SIZE_LEN
    private const val MODEL_ID_OFFSET = MODEL_ID_SIZE_OFFSET + SIZE_LEN
    private const val AP_SSID_OFFSET = AP_SSID_SIZE_OFFSET + SIZE_LEN
    private const val SECRET_KEY_OFFSET = SECRET_KEY_SIZE_OFFSET + SIZE_LEN
    private const val PRODUCT_TIME_OFFSET = PRODUCT_TIME_SIZE_OFFSET + SIZE_LEN
    private const val MAC_OFFSET = MAC_SIZE_OFFSET + SIZE_LEN

    // Production Info Data Storage Area
    private const val DATA_LEN_SIZE_OFFSET = 16
    private const val DATA_OFFSET = 8 + 16
}
