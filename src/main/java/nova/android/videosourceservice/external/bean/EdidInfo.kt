package nova.android.videosourceservice.external.bean

/**
 * HDMI 输入（EDID）分辨率
 */
class EdidInfo(
    var width: Int = 0,
    var height: Int = 0,
    // 场频
    var fieldRate: Int = 0
)
