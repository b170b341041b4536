/*
 * Collects disk space figures for USB drives and the SD card root. USB drives are found either by
 * probing two fixed root directories on API level 22 or lower, or by enumerating StorageManager
 * volumes through reflection. getAllDiskInfo builds on both, and the media-path methods append
 * MEDIA_RELATIVE_PATH to disk roots, creating the folder if it is missing. Apart from the logger
 * no state is kept, so every call rescans.
 */
package nova.android.diskcomponent.internal.impl

import android.content.Context
import android.os.Build
import android.os.storage.StorageManager

import java.io.File

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.diskcomponent.external.api.DiskApi
import nova.android.diskcomponent.external.bean.DiskInfoBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.toolscomponent.StorageUtil

/**
 * @Description u盘设备信息接口实现类
 */
class DiskStatusImpl : DiskApi {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("UDiskStatusImpl")

    override fun init(context: Context) {
        logger.info("init")
    }

    /**
     * This builds the full USB list, including size queries for each drive, just to test for
     * emptiness.
     */
    override fun isUDiskExisted(): Boolean = getUDiskInfo().isNotEmpty()

    /**
     * Never throws. Any exception is logged, and whatever entries were added before it are
     * returned, possibly an empty list.
     */
    override fun getUDiskInfo(): List<DiskInfoBean> {
        val result = arrayListOf<DiskInfoBean>()
        try {
            // Each of the two fixed mount points becomes an entry named USB_DISK0 or USB_DISK1
            // only if its directory exists; a missing one is just logged.
            if (Build.VERSION.SDK_INT <= 22) {
                if (File(WorkingDirectory.USB_ROOT_DIR_0).exists()) {
                    result.add(
                        DiskInfoBean(
                            "USB_DISK0",
                            WorkingDirectory.USB_ROOT_DIR_0,
                            StorageUtil.getuDiskTotalSizeBytes(WorkingDirectory.USB_ROOT_DIR_0),
                            StorageUtil.getuDiskAvailableSize(WorkingDirectory.USB_ROOT_DIR_0),
                            DiskApi.EXTERNAL
                        )
                    )
                } else {
                    logger.debug("USB_DISK0 not exist")
                }
                if (File(WorkingDirectory.USB_ROOT_DIR_1).exists()) {
                    result.add(
                        DiskInfoBean(
                            "USB_DISK1",
                            WorkingDirectory.USB_ROOT_DIR_1,
                            StorageUtil.getuDiskTotalSizeBytes(WorkingDirectory.USB_ROOT_DIR_1),
                            StorageUtil.getuDiskAvailableSize(WorkingDirectory.USB_ROOT_DIR_1),
                            DiskApi.EXTERNAL
                        )
                    )
                } else {
                    logger.debug("USB_DISK1 not exist")
                }
            } else {
                // VolumeInfo and getVolumes are reached by reflection. If any lookup fails, the
                // catch block returns an empty list.
                val volumeInfo = Class.forName("android.os.storage.VolumeInfo")
                val getVolumes = StorageManager::class.java.getMethod("getVolumes")
                val isMountedReadable = volumeInfo.getMethod("isMountedReadable")
                val getType = volumeInfo.getMethod("getType")
                val getPath = volumeInfo.getMethod("getPath")
                val getFsUuid = volumeInfo.getMethod("getFsUuid")
                val mStorageManager =
                    BaseApplication.getAppContext().applicationContext
                        .getSystemService(Context.STORAGE_SERVICE) as StorageManager
                (getVolumes.invoke(mStorageManager) as List<*>).forEach { volume ->
                    if (volume != null && isMountedReadable.invoke(volume) as Boolean) {
                        if ((getType.invoke(volume) as Int) == 0) {
                            val path = getPath.invoke(volume) as File
                            val uuid = getFsUuid.invoke(volume) as String
                            DiskInfoBean(
                                uuid,
                                path.path,
                                StorageUtil.getuDiskTotalSizeBytes(path.path),
                                StorageUtil.getuDiskAvailableSize(path.path),
                                DiskApi.EXTERNAL
                            ).apply {
                                result.add(this)
                                logger.info("getUDiskInfo: $this")
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            logger.error("getUDiskInfo error")
        }
        return result
    }

    /**
     * The totals come from StorageUtil's external memory helpers rather than from measuring the
     * path. The entry is tagged LOCAL.
     */
    override fun getSdcardInfo(): DiskInfoBean {
        val path = File(WorkingDirectory.SD_ROOT_DIR).absolutePath
        return DiskInfoBean(
            "Sdcard",
            path,
            StorageUtil.getTotalExternalMemorySize(),
            StorageUtil.getAvailableExternalMemorySize(),
            DiskApi.LOCAL
        )
    }

    /**
     * The SD card is always at index 0, and USB entries follow in scan order.
     */
    override fun getAllDiskInfo(): List<DiskInfoBean> {
        val list = mutableListOf(getSdcardInfo())
        list.addAll(getUDiskInfo())
        return list
    }

    /**
     * Example: the root "/storage/X" yields "/storage/X/nova/viplex_terminal/media". The mkdirs
     * result is ignored, so the path is returned even if creation fails.
     */
    override fun getAllMediaPaths(): List<String> {
        return getAllDiskInfo().map {
            MEDIA_RELATIVE_PATH.let { relativePath ->
                val mediaPath = it.path + relativePath
                File(mediaPath).takeIf { file -> !file.exists() }?.mkdirs()
                mediaPath
            }
        }
    }

    /**
     * rootPath should not end with a separator: "/sdcard/" would give
     * "/sdcard//nova/viplex_terminal/media".
     */
    override fun getMediaPath(rootPath: String): String {
        val mediaFullPath = rootPath + MEDIA_RELATIVE_PATH
        File(mediaFullPath).takeIf { file -> !file.exists() }?.mkdirs()
        return mediaFullPath
    }

    /**
     * Returns null unless the path is an existing directory. name holds File.path and path holds
     * the argument as given. type stays at its default "".
     */
    override fun getPathSpace(path: String): DiskInfoBean? {
        return File(path).takeIf { it.isDirectory && it.exists() }?.run {
            DiskInfoBean(this.path, path, totalSpace, freeSpace)
        }
    }

    companion object {
        /**
         * Starts with a separator, so disk roots are joined without adding one.
         */
        const val MEDIA_RELATIVE_PATH = "/nova/viplex_terminal/media"
    }
}
