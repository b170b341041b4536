package nova.system.sdk.inter.extendbusiness.led.bean

/**
 * Holds twinkle settings; count defaults to -1 when omitted.
 */
data class TwinkleBean(
    val businessId: Int,
    val type: Int,
    val period: Long,
    val count: Int = -1
)
