/*
 * Mutable status that pairs a brightness with a type; result defaults to true unless passed in.
 */
package nova.android.brightnessservice.internal.bean

internal data class ReportStatus(
    var brightness: Float,
    var type: Int,
    var result: Boolean = true,
)
