package nova.android.spliceservice.external.bean

/**
 * The HDMI splice param
 */
data class HdmiSpliceParam(
    val offsetX: Int,
    val offsetY: Int,
    val resolutionWidth: Int,
    val resolutionHeight: Int,
    val info: SpliceInfo,
)
