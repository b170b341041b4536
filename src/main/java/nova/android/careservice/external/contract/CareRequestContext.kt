/*
 * Immutable request bundle of sn, integer type and server-sync flag.
 */
package nova.android.careservice.external.contract

data class CareRequestContext(val sn: String, val type: Int, val isSyncToServer: Boolean)
