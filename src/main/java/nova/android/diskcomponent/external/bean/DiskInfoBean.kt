package nova.android.diskcomponent.external.bean

/**
 * DESCRIPTOR: 磁盘信息
 */
data class DiskInfoBean(
    /**
     * 磁盘名称
     */
    val name: String,
    /**
     * 磁盘路径
     */
    val path: String,
    /**
     * 磁盘总大小
     */
    val totalSize: Long,
    /**
     * 磁盘剩余大小
     */
    val freeSize: Long,

    val type: String = ""
) {

    /**
     * 磁盘已用大小
     */
    val usedSize: Long
        get() = totalSize - freeSize
}
