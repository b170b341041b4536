package nova.android.reviseservice.external.bean

/**
 * 矩形区域
 */
data class Rectangle(
    // 左上角 x 坐标
    val x: Int,
    // 左上角 y 坐标
    val y: Int,
    // 宽
    val width: Int,
    // 高
    val height: Int
)
