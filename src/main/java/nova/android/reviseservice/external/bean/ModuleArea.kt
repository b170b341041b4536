package nova.android.reviseservice.external.bean

/**
 * 校正模块信息
 * @property  curRow             模组的实际行数
 * @property  curCul             模组的实际列数
 * @property  rect               模组位置坐标信息
 * @property  backgroundColor    模组背景色
 * @property  borderLine         模组边框信息
 */
data class ModuleArea(
    val curRow: Int,
    val curCul: Int,
    val rect: Rectangle,
    val backgroundColor: Int,
    val borderLine: BorderLine
)
