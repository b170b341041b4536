/*
 * Immutable report payload in which only ratio is required; orderId defaults to -1, and type and
 * environment brightness default to zero.
 */
package nova.android.brightnessservice.internal.bean

internal data class ReportBean(
    val ratio: Float,
    val type: Int = 0,
    val environmentBrightness: Float = 0f,
    val orderId: Long = -1
)
