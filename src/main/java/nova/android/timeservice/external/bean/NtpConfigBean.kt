package nova.android.timeservice.external.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source

/**
 * NTP参数配置
 * @param server 服务器列表
 * @param enable 是否开启
 * @param source 该数据的来源
 */
class NtpConfigBean(
    var enable: Boolean = false,
    var server: String = "",
    var source: Source? = null
) : OrderIdBean()
