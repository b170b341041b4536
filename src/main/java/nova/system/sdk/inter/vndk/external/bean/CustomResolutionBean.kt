package nova.system.sdk.inter.vndk.external.bean

import androidx.annotation.Keep

/**
 *  自定义分辨率
 * @param width 需要设定的宽度
 * @param height 需要设定的高度
 * @param rate 频率
 * @param status 当前自定义分辨率状态
 * @param isExecuted 是否可执行
 */
@Keep
data class CustomResolutionBean(
        @Keep
        var width: Int = 0,
        @Keep
        var height: Int = 0,
        @Keep
        var rate: Int = 0,
        @Keep
        var status: Int = 0,
        @Keep
        var isExecuted: Boolean = false,
)
