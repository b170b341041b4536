/*
 * Grid test settings with defaults lineWidth 1 and lineInterval 10, whose equals and hashCode are
 * written out so the optional mixtureModColors array counts by its elements.
 */
package nova.android.lctservice.external.bean

data class GridTest(
    val lineWidth: Int = 1,
    val lineInterval: Int = 10,
    val bgColor:Int,
    val fgColor:Int,
    val isMultiple:Boolean,
    val isRuning:Boolean,
    val multiple: Int,
    val mixtureModColors:IntArray?,
    val grayscale: Int,
    val autoSpeed:Int

) {

    // Compares mixtureModColors by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other fails here, since its javaClass is null.
        if (javaClass != other?.javaClass) return false

        other as GridTest

        if (lineWidth != other.lineWidth) return false
        if (lineInterval != other.lineInterval) return false
        if (bgColor != other.bgColor) return false
        if (fgColor != other.fgColor) return false
        if (isMultiple != other.isMultiple) return false
        if (isRuning != other.isRuning) return false
        if (multiple != other.multiple) return false
        // Two null arrays match; null against any non-null array fails, even an empty one.
        if (mixtureModColors != null) {
            if (other.mixtureModColors == null) return false
            if (!mixtureModColors.contentEquals(other.mixtureModColors)) return false
        } else if (other.mixtureModColors != null) return false
        if (grayscale != other.grayscale) return false
        if (autoSpeed != other.autoSpeed) return false

        return true
    }

    /**
     * Folds each field in equals order with multiplier 31; with the defaults the first two steps
     * give 31*1+10 = 41.
     */
    override fun hashCode(): Int {
        var result = lineWidth
        result = 31 * result + lineInterval
        result = 31 * result + bgColor
        result = 31 * result + fgColor
        // Booleans add 1231 for true and 1237 for false, as in Java.
        result = 31 * result + isMultiple.hashCode()
        result = 31 * result + isRuning.hashCode()
        result = 31 * result + multiple
        // Arrays with equal elements hash alike; null adds 0.
        result = 31 * result + (mixtureModColors?.contentHashCode() ?: 0)
        result = 31 * result + grayscale
        result = 31 * result + autoSpeed
        return result
    }
}
