package nova.android.reviseservice.external.bean

/**
 * 校正坐标定位
 */
data class Coordination(
    // 当前行, x轴
    val curRow: Int,
    // 当前列, y轴
    val curCol: Int,
    // 坐标点颜色
    val color: Int,
    // 坐标点大小
    val size: Int,
    // 是否显示坐标信息
    val showPoint: Boolean
)
