package nova.android.syssettingcomponent.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 * @Description: 设置系统时间业务实现对外Api定义
 */
interface ISysSettingTimeApi : IProvider {
    /**
     * 设置系统时间
     */
    @Throws(NovaTimeoutException::class)
    fun setTime(time: Long): Boolean
    
    /**
     * 设置系统时区
     */
    @Throws(NovaTimeoutException::class)
    fun setZone(zone: String): Boolean
}
