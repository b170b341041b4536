package nova.android.videosourceservice.external.bean

/**
 * 定制化分辨率
 */
open class CustomDisplayBean(
    var width: Int = 0,
    var height: Int = 0,
    // 刷新率
    var rate: Int = 0
)
