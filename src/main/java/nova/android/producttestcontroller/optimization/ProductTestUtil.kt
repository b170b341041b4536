/*
 * Writes and reads back a fixed byte pattern in 1 MiB blocks, as a storage read/write check. Both
 * methods return false only when an exception is thrown; exceptions are caught and swallowed. The
 * stream is closed in finally either way.
 */
package nova.android.producttestcontroller.optimization

import java.io.FileInputStream
import java.io.FileOutputStream

object ProductTestUtil {
    /**
     * The file is opened in append mode. Three writes of a 1 MiB buffer add 3 MiB per call.
     * byteBuf[i] is i.toByte(), so the pattern repeats every 256 bytes: index 256 holds 0 again.
     */
    fun writeToFile(path: String): Boolean {
        var success = false
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(path, true)
            val MBbuf = 1024 * 1024
            val byteBuf = ByteArray(MBbuf)
            for (i in 0 until MBbuf) {
                byteBuf[i] = i.toByte()
            }
            for (i: Int in 0..2) {
                outputStream.write(byteBuf)
            }
            success = true
        } catch (e: Exception) {
        } finally {
            try {
                outputStream?.close()
            } catch (e: Exception) {
            }
        }
        return success
    }

    fun readFile(path: String): Boolean {
        var success = false
        var inputStream: FileInputStream? = null
        try {
            val MBBuf = 1024 * 1024
            val byteBuf = ByteArray(MBBuf)

            inputStream = FileInputStream(path)
            // Each read fills at most one 1 MiB buffer and may return fewer bytes than that. The
            // comparison uses the same i.toByte() pattern that writeToFile produces.
            for (i in 0..2) {
                inputStream.read(byteBuf)
                for (j in 0 until MBBuf) {
                    if (byteBuf[j] != j.toByte()) {
                        break
                    }
                }

            }
            success = true
        } catch (e: Exception) {
        } finally {
            try {
                inputStream?.close()
            } catch (e: Exception) {
            }
        }
        return success
    }
}
