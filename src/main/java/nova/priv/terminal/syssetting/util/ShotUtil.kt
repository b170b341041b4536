/*
 * Writes a bitmap to a file and makes rotated copies of bitmaps. toPicture returns false when the
 * bitmap, path or format is missing, when the path is empty, or when writing throws. It returns
 * true once the stream is flushed, or when the file already exists and overwriting was not
 * requested. cloneRotated returns a new bitmap rotated about the source's centre, or null for a
 * null source.
 */
package nova.priv.terminal.syssetting.util

import android.graphics.Bitmap
import android.graphics.Matrix

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

object ShotUtil {

    private val logger: IBaseLogger = LoggerManager.getPlayerLogger("BitmapUtil")

    fun toPicture(
        bitmap: Bitmap?,
        path: String?,
        format: Bitmap.CompressFormat?,
        isForceful: Boolean
    ): Boolean {
        bitmap?.let {
            path?.let {
                if (path.isEmpty() || format == null) {
                    return false
                }
                val file = File(path)
                // Missing parent directories are created first so that opening the stream does not
                // fail for a new folder; a bare file name has no parent and skips this step.
                File(path).parent?.let { directory ->
                    File(directory).apply {
                        if (!exists()) {
                            mkdirs()
                        }
                    }
                }
                // An existing file is kept and counted as success unless isForceful asks for an
                // overwrite.
                if (isForceful || !file.exists()) {
                    var fos: FileOutputStream? = null
                    var bos: BufferedOutputStream? = null
                    try {
                        fos = FileOutputStream(file)
                        bos = BufferedOutputStream(fos)
                        // Quality 100 is the highest setting; lossless formats such as PNG ignore
                        // it.
                        bitmap.compress(format, 100, bos)
                        bos.flush()
                        return true
                    } catch (e: Exception) {
                        logger.error("toPicture:{}", e.message)
                        e.printStackTrace()
                    } finally {
                        try {
                            fos?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        try {
                            bos?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    return true
                }
            }
        }
        return false
    }

    fun cloneRotated(srcBmp: Bitmap?, degree: Int): Bitmap? {
        if (null === srcBmp) return null
        val matrix = Matrix()
        // The pivot uses integer halves, so a 101x51 bitmap turns about (50.0, 25.0).
        val x = (srcBmp.width / 2).toFloat()
        val y = (srcBmp.height / 2).toFloat()
        matrix.postRotate(degree.toFloat(), x, y)
        // With a matrix, createBitmap sizes the output to the rotated bounds, so a 90-degree turn
        // of a 200x100 source gives 100x200; filter true smooths the resampled pixels.
        return Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.width, srcBmp.height, matrix, true)
    }
}
