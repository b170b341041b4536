/*
 * Holds mutable height, width and rate values, each defaulting to zero.
 */
package nova.system.sdk.inter.vndk.external.bean

data class EdidStatusBean(
    var height: Int = 0,
    var width: Int = 0,
    var rate: Int = 0
) {
}
