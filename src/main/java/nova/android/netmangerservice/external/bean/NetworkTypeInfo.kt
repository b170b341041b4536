/*
 * Data holder carrying a single mutable integer network type value.
 */
package nova.android.netmangerservice.external.bean

data class NetworkTypeInfo(
    var networkType: Int
)
