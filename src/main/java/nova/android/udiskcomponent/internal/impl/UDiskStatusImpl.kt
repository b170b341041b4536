/*
 * Answers USB disk queries by checking two fixed WorkingDirectory directories for existence and by
 * reading file-system block counts through StatFs. Every method catches exceptions, logs them and
 * falls back to false, an empty or partial list, or zero. As a result, callers cannot tell an
 * absent disk from a failed read.
 */
package nova.android.udiskcomponent.internal.impl

import android.content.Context
import android.os.StatFs
import java.io.File
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.udiskcomponent.external.api.UDiskApi

class UDiskStatusImpl : UDiskApi {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("UDiskStatusImpl")

    override fun init(context: Context) {
        logger.info("init")
    }

    override fun isUDiskExisted(): Boolean {
        try {
            return File(WorkingDirectory.USB_ROOT_DIR_0).exists() || (File(WorkingDirectory.USB_ROOT_DIR_1).exists())
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error(e.message)
        }
        return false
    }

    /**
     * Directory 0 is always checked before directory 1, and an exception stops further checks, so
     * the list keeps only the paths added before it.
     */
    override fun getUDiskPaths(): List<String> {
        val paths: MutableList<String> = ArrayList()
        try {
            if (File(WorkingDirectory.USB_ROOT_DIR_0).exists())
                paths.add(WorkingDirectory.USB_ROOT_DIR_0)
            if (File(WorkingDirectory.USB_ROOT_DIR_1).exists())
                paths.add(WorkingDirectory.USB_ROOT_DIR_1)
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error(e.message)
        }
        return paths
    }

    override fun getUDiskTotalSize(path: String): Long {
        return try {
            val fs = StatFs(path)
            // Bytes are block size times block count, e.g. 4096 × 1,000,000 = 4,096,000,000.
            fs.blockSizeLong * fs.blockCountLong
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error(e.message)
            0L
        }
    }

    override fun getUDiskAvailableSize(path: String): Long {
        return try {
            val fs = StatFs(path)
            fs.blockSizeLong * fs.availableBlocksLong
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error(e.message)
            0L
        }
    }

    override fun getUDiskUsedSize(path: String): Long {
        return try {
            val fs = StatFs(path)
            // Used is total minus available blocks, so blocks reserved and not available to apps
            // are counted as used.
            fs.blockSizeLong * (fs.blockCountLong - fs.availableBlocksLong)
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error(e.message)
            0L
        }
    }
}
