package nova.system.sdk.inter.extendbusiness.led.bean

/**
 * Pairs an LED type code with its status code, both Ints.
 */
data class LedStatusBean(
    val type: Int,
    val status: Int
)
