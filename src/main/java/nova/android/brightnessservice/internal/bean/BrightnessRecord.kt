/*
 * Mutable record that pairs a float percent value with an int hardware value, and adds type,
 * source and order id fields.
 */
package nova.android.brightnessservice.internal.bean

import nova.android.brightnessservice.external.bean.OpticalFailure
import nova.android.brightnessservice.external.bean.Segment

/**
 * isValid defaults to true and segments and failure info to null, while time takes the wall-clock
 * milliseconds when each instance is built.
 */
data class BrightnessRecord(
    var type: Int,
    var percentValue: Float,
    var hardwareValue: Int,
    var sourceType: Int,
    var sourcePlatform: Int,
    var orderId: Long,
    var isValid: Boolean = true,
    var segments: List<Segment>? = null,
    var opticalFailureInfo: OpticalFailure? = null,
    var time: Long = System.currentTimeMillis()
)
