/*
 * Declares a provider for the Wi-Fi hotspot. It can switch the hotspot on or off, report whether
 * it is enabled, and return its account details as a nullable string.
 */
package nova.android.syssettingcomponent.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 * Every method here is declared to throw NovaTimeoutException.
 */
interface ISysSettingWifiApApi : IProvider {

    /**
     * 设置Wifi热点的开关
     * @param enable true 开启
     */
    @Throws(NovaTimeoutException::class)
    fun setWifiApEnable(enable: Boolean):Boolean

    /**
     * wifi热点的开关状态
     */
    @Throws(NovaTimeoutException::class)
    fun isWifiApEnable(): Boolean

    /**
     * 获取热点账号密码信息
     */
    @Throws(NovaTimeoutException::class)
    fun getWifiApAccount(): String?

    @Throws(NovaTimeoutException::class)
    fun switchWifiAP(wiFiApSwitch: Boolean): Boolean

}
