package nova.android.reviseservice.external.bean

/**
 * 边框样式
 */
data class BorderLine(
    // 颜色
    val color: Int,
    // 大小
    val size: Int
)
