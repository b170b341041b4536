/*
 * Mutable log entry with a nullable string id and timestamp, a float value and two int codes.
 */
package nova.android.brightnessservice.internal.bean

data class BrightnessLog4Care(
    var Id: String? = null,
    var Timestamp: String? = null,
    var BrightnessValue: Float = 0f,
    var OperationType: Int = 0,
    var Result: Int = 0
)
