package nova.android.reviseservice.external.bean

/**
 * DVI区域信息
 * @property  rect               矩形位置信息
 * @property  backgroundColor    屏幕背景色
 * @property  brightPercent      DVI亮度百分比
 * @property  displayMode        屏幕显示方式
 * @property  bitMapFileName     DVI图片文件名
 * @property  imageData          图片数据
 */
data class DviRegionInfo (
    val rect: Rectangle,
    val backgroundColor: Int,
    val brightPercent: Int,
    val displayMode: Int,
    val bitMapFileName: String,
    val imageData: String
)
