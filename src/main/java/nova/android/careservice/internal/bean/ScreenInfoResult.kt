package nova.android.careservice.internal.bean

/**
 * 获取当前屏幕信息返回
 */
data class ScreenInfoResult(
    val Mac: String?,
    val SN: String?,
    val Name: String?,
    val Address: String?,
    val User: String?,
    val Longitude:Double,
    val Latitude: Double,
    val IsRegisted: Boolean
)
