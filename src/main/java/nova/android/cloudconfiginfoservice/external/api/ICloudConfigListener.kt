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
    fun getCareIdentifier(): String

    /**
     * 时区
     */
    fun getTimeZoneName(): String?

    /**
     * 是否支持上报流量
     */
    fun <TrafficConfigAbility> getReportTrafficAbility(listener: ResultCallBack<TrafficConfigAbility>)

    /**
     * 获取云空间大小
     */
    fun getStorageSizeForVnnox(): List<CloudStorageInfo>

    /**
     * 是否已重启
     */
    fun isRebooted(): Boolean

    /**
     * 是否支持亮度调节
     */
    fun isSupportAutoBrightness(): Boolean

    /**
     * 获取是否支持点检
     */
    fun isSupportPointDetect(): Boolean
}
