/*
 * Declares the disk service contract: implementations report USB drives, the SD card and any
 * directory as DiskInfoBean values, and resolve media folders under disk roots. It extends
 * IProvider, so implementations also supply init. The companion holds byte-size thresholds and the
 * LOCAL/EXTERNAL type tags.
 */
package nova.android.diskcomponent.external.api

import nova.android.diskcomponent.external.bean.DiskInfoBean
import nova.android.moduleapi.IProvider

interface DiskApi : IProvider {

    companion object {
        // 剩余空间
        const val uReserveSize = 1024 * 1024 * 300L
        const val sdReserveSize = 0L
        /**
         * 1024 * 1024 * 500 = 524,288,000 bytes (500 MiB).
         */
        const val sdCriticalSize = 1024 * 1024 * 500L
        /**
         * These tags are stored in DiskInfoBean.type.
         */
        const val LOCAL = "LOCAL" // 内置内存
        const val EXTERNAL = "EXTERNAL" // 外置内存
    }

    /**
     * @Description 获取所有外接U盘信息
     * @Return [DiskInfoBean]
     */
    fun getUDiskInfo(): List<DiskInfoBean>

    /**
     * 是否存在外接U盘
     * @return true有U盘，false没有U盘
     */
    fun isUDiskExisted(): Boolean

    /**
     * @Description 获取SD卡信息
     * @Return [DiskInfoBean]
     *
     */
    fun getSdcardInfo(): DiskInfoBean

    /**
     * @Description 获取所有磁盘信息
     * @Return [DiskInfoBean]
     *
     */
    fun getAllDiskInfo(): List<DiskInfoBean>

    /**
     * 获取媒体所有的存储路径
     */
    fun getAllMediaPaths(): List<String>

    /**
     * 获取媒体指定盘的存储路径
     */
    fun getMediaPath(rootPath: String): String

    /**
     * 获取指定路径信息
     */
    fun getPathSpace(path: String): DiskInfoBean?
}
