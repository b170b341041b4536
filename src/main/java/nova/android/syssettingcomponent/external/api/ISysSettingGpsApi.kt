package nova.android.syssettingcomponent.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 * @Description: GPS相关实现业务对外Api定义
 */
interface ISysSettingGpsApi : IProvider {
    /**
     * 设置GPS是否开启
     * @param enable
     *  true：设置GPS开启
     *  false：设置GPS关闭
     */
    @Throws(NovaTimeoutException::class)
    fun setEnable(enable: Boolean): Boolean
}
