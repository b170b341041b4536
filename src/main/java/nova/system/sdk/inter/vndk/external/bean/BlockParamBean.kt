package nova.system.sdk.inter.vndk.external.bean

import androidx.annotation.Keep

/**
 *  Block 读写参数
 *
 * @param path 路径
 * 比如：adb shell cat /sys/block/mmcblk0/mmcblk0rpmb/rpmb_frametype （它的路径就是这个）
 *
 * @Param offset 读写的偏移
 * @Param length 读写的长度 注：默认为 0 当读的时候长度是多少就是多少
 * @Param dataInfo 写入的数据 注：默认为 ByteArray(0) 当写的时候，需要填入指定的内容
 *
 * */
@Keep
data class BlockParamBean(
        @Keep
        var path: String,
        @Keep
        var offset: Int,
        @Keep
        var length: Int = 0,
        @Keep
        var dataInfo: ByteArray = ByteArray(0)
) {
    // 按数组内容比较 dataInfo
    override fun equals(other: Any?): Boolean {
        // Identity check first is a cheap shortcut. The class check rejects null and any subclass
        // instance, keeping equality symmetric.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BlockParamBean

        if (path != other.path) return false
        if (offset != other.offset) return false
        if (length != other.length) return false
        // dataInfo is compared by content, not by reference, so two beans holding distinct arrays
        // with the same bytes are equal; the default data class equals would compare array
        // references.
        if (!dataInfo.contentEquals(other.dataInfo)) return false

        return true
    }

    override fun hashCode(): Int {
        // Must stay consistent with equals: contentHashCode makes equal byte contents hash alike,
        // e.g. two ByteArray(0) defaults give the same result.
        var result = path.hashCode()
        result = 31 * result + offset
        result = 31 * result + length
        result = 31 * result + dataInfo.contentHashCode()
        return result
    }
}
