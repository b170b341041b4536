/*
 * Holds an enable flag and a screen brightness level, nothing more.
 */
package nova.android.brightnessservice.external.bean

class OpticalFailure(
    val enable: Boolean,
    val screenBrightness:Float,
)
