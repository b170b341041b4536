package nova.android.lctservice.external.bean

import android.graphics.Color

/**
 * 在整个屏幕显示的数据，当前主要显示Location测试二维码
 */
data class LocationTest(
    val bgColor: Int, // 背景色
    val modHeight: Int = 16, // 每个“凸点”的px高
    val modWidth: Int = 32, // 每个“凸点”的px宽
    val modRowInScanner: Int = 2, // 一个扫描元素中“凸点”竖向个数
    val modColInScanner: Int = 2, // 一个扫描元素中“凸点”横向个数
    val modLineWidth: Int = 1, // 手机端扫码元素边界线宽
    val modLineColor: Int = Color.RED, // 手机端扫码元素边界线颜色
    val scannerLineWidth: Int = 2, // 扫码端扫码元素边界线宽
    val scannerLineColor: Int = Color.BLUE, // 扫码端扫码元素边界线颜色
    val fontColor: Int = Color.YELLOW, // 扫码元素中数据文字的色值
    val fontSize: Int = 14, // 扫码元素中数据文字的字号
    val startRowNo: Int = 1, // 当前二维码在整体二维码中起始的行号
    val startColNo: Int = 1, // 当前二维码在整体二维码中起始的列号
    val direction: Int = 0, // 方向标记，0=横向，1=纵向
    val bgType: Int = 0, // 背景类型 0=颜色，1=图片
    val bgImageUrl: String?, // 背景图片
)
