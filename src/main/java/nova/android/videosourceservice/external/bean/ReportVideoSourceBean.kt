package nova.android.videosourceservice.external.bean

/**
 * 上报的数据结构
 */
class ReportVideoSourceBean
/**
 * @param videoSource 视频输出源
 */(
        private val state: Int,
        videoSource: Int = state
) : VideoSourceBean(videoSource)
