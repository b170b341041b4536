package nova.android.videosourceservice.external.bean

import nova.android.commonlibrary.bean.OrderIdBean

/**
 * 视频源
 * @param videoSource 视频源，取值参照VIDEO_INSIDE、VIDEO_HDMI
 */
open class VideoSourceBean(var videoSource: Int) : OrderIdBean()
