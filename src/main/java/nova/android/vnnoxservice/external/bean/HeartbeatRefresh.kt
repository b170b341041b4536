/*
 * Immutable set of refresh booleans plus an optional Flag and an optional planMd5; data-class
 * equality compares all seven fields.
 */
package nova.android.vnnoxservice.external.bean

data class HeartbeatRefresh(
    val isPlanRefresh: Boolean,
    val isConfRefresh: Boolean,
    val isJobRefresh: Boolean,
    val isImmediatelyJobRefresh: Boolean,
    val isSupportMd5Checkout: Boolean,
    val flag: Flag?,
    val planMd5: String?
)
