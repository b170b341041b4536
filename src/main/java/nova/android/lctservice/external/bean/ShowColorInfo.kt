package nova.android.lctservice.external.bean

/**
 * 需要填充显示的色值
 *
 */
data class ShowColorInfo(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val colorArgb: Int,
)
