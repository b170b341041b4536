package nova.android.lctservice.external.bean

/**
 * 测试window数据
 *
 */
data class WindowInfo(
    val x: Int = 0,
    val y: Int = 0,
    val width: Int = 64,
    val height: Int = 32,
    val show: Boolean = true
)
