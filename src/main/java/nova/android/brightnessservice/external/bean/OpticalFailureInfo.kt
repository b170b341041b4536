/*
 * Value-compared pair of an enable flag and a brightness value.
 */
package nova.android.brightnessservice.external.bean

data class OpticalFailureInfo(
    val IsEnable: Boolean,
    val BrightnessValue: Float
)
