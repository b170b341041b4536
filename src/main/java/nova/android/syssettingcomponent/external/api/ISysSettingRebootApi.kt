package nova.android.syssettingcomponent.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 * @Description: 机器重启业务实现对外Api定义
 */
interface ISysSettingRebootApi : IProvider {
    /**
     * 重启机器
     * @param reason 重启原因
     */
    @Throws(NovaTimeoutException::class)
    fun reboot(reason: String? = ""): Boolean
}
