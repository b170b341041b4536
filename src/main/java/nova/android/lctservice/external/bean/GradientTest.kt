/*
 * Gradient test settings: color, level, speed, movement, orientation, direction and type, compared
 * field by field.
 */
package nova.android.lctservice.external.bean

data class GradientTest(
    val color:Int,
    val level:Int,
    val speed:Int,
    val moveEnable:Boolean,
    val moveDirection:Int,
    val gradientOrientation:Int,
    val gradientDirection:Int,
    val type:Int
)
