package nova.android.timeservice.external.bean

/**
 * GPS参数配置
 * @param enable 是否开启
 */
class GpsConfigBean(
    var enable: Boolean = false
)
