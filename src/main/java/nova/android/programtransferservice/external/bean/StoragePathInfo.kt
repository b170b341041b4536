/*
 * Plain holder for one storage location's type, directory and size figures. Each constructor
 * parameter is copied into a read-only property by its own init block, and Kotlin runs those
 * blocks in declaration order alongside the property declarations, so every value is fixed once
 * construction ends. The companion object defines the accepted type strings.
 */
package nova.android.programtransferservice.external.bean

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Target

/***
 * 表示主动单播主机磁盘空间的相关信息。需要注意的是该信息是实时提供的
 */
class StoragePathInfo(type :String,directoryUrl :String,availableSize :Long,totalSize :Long,criticalSize :Long,reserveSize :Long) {

    companion object{

        /**
         * Limited to value parameters and kept only in source, so it gives no runtime check on
         * type.
         */
        @Target(AnnotationTarget.VALUE_PARAMETER)
        @Retention(AnnotationRetention.SOURCE)
        annotation class StorageType

        /**
         *  本地单播本机磁盘空间
         */
        const val STORAGE_LOCAL = "LOCAL"
        /**
         * 扩展存储卡磁盘空间(接口初期约定仅供预留)
         */
        const val STORAGE_EXTERNAL = "EXTERNAL"
    }

    /**
     * 表示储存的类型
     */
    val type :String
    /**
     * Each property is declared just before its own init block, so every assignment happens after
     * its declaration.
     */
    init{
        this.type = type
    }
    /**
     * 根据【type】字段分别标识用户对应的节目存储目录
     */
    val directoryUrl :String
    init {
        this.directoryUrl = directoryUrl
    }

    /**
     * 表示当前磁盘余量
     */
    val availableSize : Long
    init {
        this.availableSize = availableSize
    }

    /**
     * 表示当前磁盘总量
     */
    val totalSize : Long
    init {
        this.totalSize = totalSize
    }

    /**
     * 表示警戒线（即需要清除的空间程度）
     */
    val criticalSize : Long
    init {
        this.criticalSize = criticalSize
    }

    /**
     * 预留空间（不可操作）
     */
    val reserveSize : Long
    init {
        this.reserveSize = reserveSize
    }

}
