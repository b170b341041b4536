/*
 * Color test settings with defaults grayscale 255 and autoSpeed 80.
 */
package nova.android.lctservice.external.bean

data class ColorTest(
    val color: Int,
    val grayscale: Int = 255,
    val auto: Boolean,
    val autoSpeed: Int = 80
){
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var currGrayScale = 0
}
