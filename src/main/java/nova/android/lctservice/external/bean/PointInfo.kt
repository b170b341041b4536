package nova.android.lctservice.external.bean

/**
 * 数据点信息
 */
data class PointInfo(
    val x: Int,
    val y: Int,
)
