package nova.android.videosourceservice.external.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source

/**
 * 视频源策略
 */
data class VideoSourcePolicy(
        var enable: Boolean,
        var type: String? = VIDEO_SOURCE_SWITCH,
        var source: Source? = null,
        val conditions: List<VideoSourceCondition>? = null
) : OrderIdBean()
