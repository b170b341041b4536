/*
 * Singleton that obtains a DiskApi through NRouter injection when the object is first initialized,
 * then forwards disk path and capacity queries to it. A few methods map or filter the results.
 * Every method reads mDisk, so they all rely on that injection having set it; reading an unset
 * lateinit property throws UninitializedPropertyAccessException.
 */
package nova.android.playcomponent.external.util

import nova.android.diskcomponent.external.api.DiskApi
import nova.android.diskcomponent.external.bean.DiskInfoBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter

/**
 * 磁盘容量工具类
 */
object DiskSpaceManager {
    const val EXTERNAL = "EXTERNAL"//外部磁盘
    const val LOCAL = "LOCAL"//系统磁盘
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger(DiskSpaceManager::class.java.simpleName)

    //给sdcard预留大小为0，系统磁盘预留大小为300MB，sd卡的临界容量为500MB
    const val sdReserveSize = 0L
    /**
     * Equals 314,572,800 bytes; the trailing L makes the product a Long.
     */
    const val uReserveSize = 300 * 1024 * 1024L
    const val sdCriticalSize = 500 * 1024 * 1024L
    lateinit var mDisk: DiskApi

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 获取所有磁盘路径
     */
    fun getDiskPaths():List<String>{
        return mDisk.getAllDiskInfo().map { it.path }
    }

    /**
     * 获取所有mediaXX路径
     */
    fun getMediaPaths():List<String>{
        return mDisk.getAllMediaPaths()
    }

    /**
     * 获取外接磁盘路径
     */
    fun getSdcardPath():String{
        return mDisk.getSdcardInfo().path
    }

    /**
     * 默认获取路径下含有的媒体资源路径
     * 例：根据外部总磁盘路径/data/external获取/data/external/media01
     */
    fun getMediaPath(rootPath:String): String{
        // This is a substring match, so the first media path containing rootPath wins; if nothing
        // matches, the result is an empty string.
        return mDisk.getAllMediaPaths().firstOrNull { it.contains(rootPath) } ?: ""
    }

    /**
     * 获取路径下磁盘的容量信息
     */
    fun getPathSpace(path: String): DiskInfoBean? {
        return mDisk.getPathSpace(path)
    }
}
