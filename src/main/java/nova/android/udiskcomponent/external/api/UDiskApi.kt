/*
 * Provider contract for detecting USB disks, listing their mount paths, and reading total,
 * available and used byte counts per path.
 */
package nova.android.udiskcomponent.external.api

import nova.android.moduleapi.IProvider

interface UDiskApi : IProvider {

    //udisk是否已插入
    fun isUDiskExisted(): Boolean

    //挂载一个或两个udisk，回复对应挂载点
    fun getUDiskPaths(): List<String>

    //获取总空间
    fun getUDiskTotalSize(path: String): Long

    //获取可用空间
    fun getUDiskAvailableSize(path: String): Long

    //获取已用空间
    fun getUDiskUsedSize(path: String): Long
}
