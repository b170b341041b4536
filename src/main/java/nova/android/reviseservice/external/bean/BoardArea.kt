package nova.android.reviseservice.external.bean

/**
 * 拼接信息描述
 */
data class BoardArea(
    // 背景区域
    val rect: Rectangle,
    // 背景颜色
    val backgroundColor: Int,
    // 模组区域
    val moduleAreas: List<ModuleArea>,
    // 边线样式
    val borderLine: BorderLine,
    // 校正坐标信息
    val coordsInfo: Coordination
)
