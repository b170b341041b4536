/*
 * Carries two non-null integers, IsSync and Type, with no defaults.
 */
package nova.android.careservice.external.bean

data class SyncSummaryResponse(val IsSync: Int, val Type: Int)
