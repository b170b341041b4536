/*
 * Holds background and foreground color info, a show model, lit points and flash points, with
 * equality and hashing written out so the litPoints array counts by its elements.
 */
package nova.android.lctservice.external.bean

data class DisplayConfigBean(val backInfo:ShowColorInfo?,
                             val foreInfo:ShowColorInfo?,
                             val showModel:Int,
                              val litPoints:Array<PointInfo>?,
                             val flashPoints:PointInfo?) {

    // Compares litPoints by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other ends here, since its javaClass is null.
        if (javaClass != other?.javaClass) return false

        other as DisplayConfigBean

        if (backInfo != other.backInfo) return false
        if (foreInfo != other.foreInfo) return false
        if (showModel != other.showModel) return false
        // Two null arrays match; null against non-null fails.
        if (litPoints != null) {
            if (other.litPoints == null) return false
            if (!litPoints.contentEquals(other.litPoints)) return false
        } else if (other.litPoints != null) return false
        if (flashPoints != other.flashPoints) return false

        return true
    }

    override fun hashCode(): Int {
        var result = backInfo?.hashCode() ?: 0
        result = 31 * result + (foreInfo?.hashCode() ?: 0)
        result = 31 * result + showModel
        // contentHashCode keeps hashes in step with content equality, so equal beans holding
        // separate but equal arrays hash alike; null adds 0.
        result = 31 * result + (litPoints?.contentHashCode() ?: 0)
        result = 31 * result + (flashPoints?.hashCode() ?: 0)
        return result
    }
}
