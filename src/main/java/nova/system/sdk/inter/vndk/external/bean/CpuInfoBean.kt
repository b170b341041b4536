package nova.system.sdk.inter.vndk.external.bean

import androidx.annotation.Keep

/**
 *  CPU 信息   占用率 + 温度
 */
@Keep
data class CpuInfoBean(
        @Keep
        var occupancyRate: Float = 0.0f,
        @Keep
        var temperature: Float = 0.0f
)
