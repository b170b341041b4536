package nova.android.videosourceservice.external.bean

/**
 * 用于设置Hdmi/lcd定制化分辨率
 * 此处显示的属性用于计算定制化分辨率
 */
class SetCustomResolutionBean : CustomDisplayBean() {
    /*
          是否立刻生效设置，
          如果只是想用于临时查看比例等，
          即 不是持久化，不是作为需要长时间显示用的，则可以设置为true
          */
    var immediatelySetUp: Boolean = false
}
