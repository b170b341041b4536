/*
 * Holds one brightness schedule entry: an enable flag, start time, schedule type, brightness
 * percent, optional custom days, and optional color temperature and gamma settings. The equals and
 * hashCode overrides replace the data class defaults, which compare arrays by reference. Both
 * cover the same nine properties, so equal entries always hash alike in sets and maps.
 */
package nova.android.brightnessservice.external.bean

data class OneSmartBrightEasyConfig(
    val IsConfigEnable: Boolean,
    val StartTime: String?,
    val ScheduleType: Int,
    val BrightPercent: Float,
    val CustomDayCollection: IntArray?,
    val IsColorTemp:Boolean = false,
    val ColorTempValue: String? = null,
    val IsEnableGamma: Boolean = false,
    val GammaValue: String? = null,
) {
    // The day array is compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and objects of any other runtime class, so the cast below cannot fail.
        if (javaClass != other?.javaClass) return false

        other as OneSmartBrightEasyConfig

        if (IsConfigEnable != other.IsConfigEnable) return false
        if (StartTime != other.StartTime) return false
        if (ScheduleType != other.ScheduleType) return false
        if (BrightPercent != other.BrightPercent) return false
        if (IsColorTemp != other.IsColorTemp) return false
        if (ColorTempValue != other.ColorTempValue) return false
        if (IsEnableGamma != other.IsEnableGamma) return false
        if (GammaValue != other.GammaValue) return false
        // Two null day arrays count as equal; one null and one non-null differ.
        if (CustomDayCollection != null) {
            if (other.CustomDayCollection == null) return false
            if (!CustomDayCollection.contentEquals(other.CustomDayCollection)) return false
        } else if (other.CustomDayCollection != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = IsConfigEnable.hashCode()
        result = 31 * result + (StartTime?.hashCode() ?: 0)
        // ScheduleType is an Int, so it is added directly as its own hash.
        result = 31 * result + ScheduleType
        result = 31 * result + BrightPercent.hashCode()
        result = 31 * result + IsColorTemp.hashCode()
        result = 31 * result + (ColorTempValue?.hashCode() ?: 0)
        result = 31 * result + IsEnableGamma.hashCode()
        result = 31 * result + (GammaValue?.hashCode() ?: 0)
        // contentHashCode matches contentEquals, so two separate arrays [1, 3] hash the same; a
        // null array adds 0.
        result = 31 * result + (CustomDayCollection?.contentHashCode() ?: 0)
        return result
    }
}
