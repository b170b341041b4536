/*
 * Immutable pair of pid and vid integers with value-based equality.
 */
package nova.system.sdk.inter.vndk.external.bean

data class LsUsbBean(
    val pid: Int,
    val vid: Int
)
