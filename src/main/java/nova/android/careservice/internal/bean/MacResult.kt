/*
 * Pairs a nullable serial number with a nullable MAC address string.
 */
package nova.android.careservice.internal.bean

data class MacResult(
        val Sn: String?,
        val Mac: String?
)
