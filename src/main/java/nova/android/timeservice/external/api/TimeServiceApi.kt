/*
 * Declares the time service contract for setting time and timezone, reading and writing NTP and
 * GPS configuration, listing timezones and mapping them to offsets and indexes, starting and
 * stopping a time policy, and reporting timezone results. setInjector takes a nullable
 * TimeServiceInjector, whose only query is isLoraTiming, so implementations must cope with having
 * none. The @Throws annotations make the Nova exceptions checked for Java callers. Default
 * arguments give orderId -1 and fall back to the JVM default timezone.
 */
package nova.android.timeservice.external.api

import java.util.TimeZone

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider
import nova.android.timeservice.external.bean.GpsConfigBean
import nova.android.timeservice.external.bean.NtpConfigBean
import nova.android.timeservice.external.contract.TimeServiceInjector

interface TimeServiceApi: IProvider {

    /**
     * 设置注入关系
     */
    fun setInjector(injector: TimeServiceInjector?)

    /**
     * 新的设置时间接口（时间戳毫秒）
     * @param force true 不管什么策略，强制修改系统时间
     * @param timeStamp 时间戳毫秒
     * @param receivedTime 收到该时间戳时的本地时间（毫秒），大于 0 时补上此后经过的时间
     */
    @Throws(NovaTimeoutException::class)
    fun setTimeStamp(timeStamp: Long, force: Boolean = false, receivedTime: Long = 0L): Boolean

    /**
     * 设置时区
     * @param timezoneId 时区ID
     * @param source 设置时区的来源渠道
     */
    @Throws(NovaTimeoutException::class)
    fun setTimeZoneId(timezoneId: String, source: Source, orderId: Long = -1L): Boolean

    /**
     * 获取时区
     */
    @Throws(NovaTimeoutException::class)
    fun getTimeZoneId(): String

    /**
     * 设置NTP参数(Manual、Auto)
     * @param config NTP配置参数
     * @param source 设置NTP配置的来源渠道
     */
    @Throws(NovaUnsupportedException::class)
    fun setNtpConfig(config: NtpConfigBean?, source: Source): Boolean

    /**
     * 获取NTP参数(Manual、Auto)
     */
    fun getNtpConfig(): NtpConfigBean?

    /**
     * 设置GPS参数
     * @param config GPS配置参数
     */
    @Throws(NovaUnsupportedException::class)
    fun setGpsConfig(config: GpsConfigBean?): Boolean

    /**
     * 获取GPS参数
     */
    fun getGpsConfig(): GpsConfigBean?

    /*
    * 统一限制所有获取时区的行为
    * */
    fun getTimeZones(): List<Pair<String, String>>

    /**
     * Returns the offset as an Int, while getGMTOffsetById returns a String for the same kind of
     * ID.
     */
    fun getGMTOffset(id: String): Int

    /**
     * The default is evaluated on each call, so it follows whatever the JVM default timezone is at
     * that moment. The parameter is nullable even though the default never is.
     */
    @Throws(NovaInvalidParamsException::class)
    fun getDayLightOffset(timeZoneId: String? = TimeZone.getDefault().id): Int

    /**
     * This is the inverse of getTimezoneIdByIndex, which maps an index back to an ID and may
     * return null.
     */
    @Throws(NovaInvalidParamsException::class)
    fun getTimezoneIndex(timeZoneId: String = TimeZone.getDefault().id): Int

    @Throws(NovaInvalidParamsException::class)
    fun getTimezoneIdByIndex(index: Int): String?

    fun getGMTOffsetById(id: String): String

    /**
     * startTimePolicy and stopTimePolicy form a pair; both declare timeout and unsupported
     * exceptions for Java callers.
     */
    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun startTimePolicy(): Boolean

    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun stopTimePolicy(): Boolean

    /**
     * 同时设置时间和时区
     * @param timeStamp 时间戳毫秒
     * @param timeZoneId 时区ID
     * @param source 设置时间时区的来源渠道
     */
    @Throws(NovaTimeoutException::class, NovaInvalidParamsException::class)
    fun setTimeAndZone(timeStamp: Long, timeZoneId: String?, source: Source, orderId: Long = -1L): Boolean

    /*
    * 上报时区更改成功与否
    * */
    fun reportAfterGetTimeZone(startTime: Long, statusCode: Short, orderId: Long = -1L)

    /**
     * Unlike reportAfterGetTimeZone, this takes no orderId.
     */
    fun reportWhenAncientSetTimeZoneFailed(startTime: Long,statusCode: Short)

    companion object {
        //Get GPS Config
        const val TYPE_GPS_CONFIG = "GPS_CONFIG"
        //Get NTP Config
        const val TYPE_NTP_CONFIG = "NTP_CONFIG"
        //Get Time And Zone
        const val TYPE_TIME_AND_ZONE = "TIME_AND_ZONE"
    }
}
