package nova.android.videosourceservice.external.bean

import nova.android.commonlibrary.bean.Source

/**
 * 当前视频源输出模式
 */
class CurrentSourceOutBean(
    var currentSourceOutMode: String = "",
    var source: Source? = null
)
