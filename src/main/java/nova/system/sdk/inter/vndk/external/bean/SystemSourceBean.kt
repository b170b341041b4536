/*
 * Pairs an integer type with an EdidStatusBean holding height, width and rate.
 */
package nova.system.sdk.inter.vndk.external.bean

data class SystemSourceBean(
    val type: Int,
    val edidStatusBean:EdidStatusBean
)
