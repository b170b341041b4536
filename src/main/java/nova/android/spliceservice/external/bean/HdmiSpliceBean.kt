package nova.android.spliceservice.external.bean

/**
 * HDMI splice state
 */
data class HdmiSpliceBean(
    val enable: Boolean = false,
    val info: SpliceInfo,
)
