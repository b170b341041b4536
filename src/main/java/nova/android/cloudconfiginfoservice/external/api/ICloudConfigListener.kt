package nova.android.cloudconfiginfoservice.external.api

import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.storage.CloudStorageInfo

/**
 * 获取配置信息
 */
interface ICloudConfigListener {
    /**
     * 关爱标识
     */
    val careIdentifier: String

    /**
     * 时区
     */
    val timeZoneName: String

    /**
     * 是否支持上报流量
     */
    fun <TrafficConfigAbility> getReportTrafficAbility(listener: ResultCallBack<TrafficConfigAbility>)

    /**
     * 获取云空间大小
     */
    val storageSizeForVnnox: List<CloudStorageInfo>

    /**
     * 是否已重启
     */
    val isRebooted: Boolean

    /**
     * 是否支持亮度调节
     */
    val isSupportAutoBrightness: Boolean

    /**
     * 获取是否支持点检
     */
    val isSupportPointDetect: Boolean
}
