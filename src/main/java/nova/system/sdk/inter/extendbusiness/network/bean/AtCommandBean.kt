/*
 * Pairs an AT command string with an integer module type.
 */
package nova.system.sdk.inter.extendbusiness.network.bean

data class AtCommandBean(
    val command: String,
    val moduleType: Int
) {
}
