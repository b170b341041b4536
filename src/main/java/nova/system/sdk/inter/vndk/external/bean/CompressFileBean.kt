package nova.system.sdk.inter.vndk.external.bean

import androidx.annotation.Keep

/**
 *  文件压缩实体
 *
 * @param srcPath 原始路径地址
 * @param desPath 需要压缩到的目标地址
 *
 * */
@Keep
data class CompressFileBean(
        @Keep
        val srcPath: String,
        @Keep
        val desPath: String
)
