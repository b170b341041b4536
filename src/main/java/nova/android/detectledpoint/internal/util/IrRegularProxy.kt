/*
 * Decompresses an LZMA-packed byte array and parses the result as XML into an
 * IrRegularCabinetBean. decodeIrRegularCabinet reads a 5-byte decoder properties header and an
 * 8-byte little-endian uncompressed length, then streams the remaining bytes through the LZMA
 * Decoder into memory. parseIrCabinetData passes those bytes to IrRegularCabinetXmlParser. Null
 * input or a short header yields null.
 */
package nova.android.detectledpoint.internal.util

import SevenZip.Compression.LZMA.Decoder
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import javax.xml.parsers.ParserConfigurationException
import nova.android.detectledpoint.internal.parser.IrRegularCabinetXmlParser
import nova.android.hwmonitorcomponent.external.bean.IrRegularCabinetBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import org.xml.sax.SAXException

class IrRegularProxy {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("IrRegularProxy")

    /**
     * Returns null when decoding gives null or the parser throws one of the three caught
     * exceptions; any other exception reaches the caller.
     */
    fun parseIrCabinetData(data: ByteArray?): IrRegularCabinetBean? {
        val bytes = decodeIrRegularCabinet(data)
        var bean: IrRegularCabinetBean? = null
        if (bytes != null)
            try {
                bean = IrRegularCabinetXmlParser().parse(bytes)
            } catch (e: ParserConfigurationException) {
                e.printStackTrace()
            } catch (e: SAXException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        return bean
    }

    private fun decodeIrRegularCabinet(encodeData: ByteArray?): ByteArray? {
        if (null == encodeData) {
            logger.error("获取异形箱解压数据失败")
            return null
        }
        val ins = ByteArrayInputStream(encodeData)
        val outputStream = ByteArrayOutputStream()
        try {
            val decode = Decoder()
            val buffer = ByteArray(5)
            // Expected layout is 5 property bytes, 8 length bytes, then the compressed stream.
            if (ins.read(buffer, 0, 5) != 5) {
                logger.error("获取异形箱解压参数失败")
                return null
            }
            decode.SetDecoderProperties(buffer)
            val buffer1 = ByteArray(8)
            if (ins.read(buffer1, 0, 8) != 8) {
                logger.error("获取异形箱原始数据长度失败")
                return null
            }

            // 原始数据长度，8字节小端序
            var decodeLength: Long = 0
            var index = 0
            while (index <= 7) {
                // Masking with 0xFF keeps each byte in 0..255, so a byte of -128 becomes 128
                // instead of a sign-extended negative long.
                val valueLong = 0xFFL and buffer1[index].toLong()
                if (valueLong >= 0) {
                    // Byte i is shifted left by 8*i bits, so bytes 00 01 00 00 00 00 00 00 give a
                    // length of 256.
                    decodeLength = decodeLength or (valueLong shl 8 * index)
                }
                ++index
            }
            decode.Code(ins, outputStream, decodeLength)

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This runs even after a caught decode exception, so partial or empty output is returned
        // rather than null.
        val result = outputStream.toByteArray()
        try {
            outputStream.flush()
            outputStream.close()
            ins.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }
}
