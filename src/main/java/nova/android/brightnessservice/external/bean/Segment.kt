/*
 * Pairs environment brightness with screen brightness; equality is by reference.
 */
package nova.android.brightnessservice.external.bean

class Segment(
    val environmentBrightness: Float,
    val screenBrightness: Float
)
