package nova.system.sdk.inter.vndk.external.bean

/**
 * @Description GPIO 值类
 */
data class GpioValueBean(
    val name: String,
    val value: Byte
)
