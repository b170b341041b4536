package nova.android.timecontroller.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source
import nova.android.loraservice.external.bean.LoraSyncInfoBean
import nova.android.timeservice.external.bean.GpsConfigBean
import nova.android.timeservice.external.bean.NtpConfigBean

/**
 * 校时配置：总开关与 NTP、LoRa、GPS 各自的配置
 */
class CorrectTimeBean(
    var enable: Boolean,
    var ntp: NtpConfigBean?,
    var lora: LoraSyncInfoBean?,
    var gps: GpsConfigBean?,
    var source: Source?
) : OrderIdBean()
