/*
 * Pairs a non-null SyncMark string with an integer Type.
 */
package nova.android.careservice.external.bean

data class SyncSummary(val SyncMark: String, val Type: Int)
