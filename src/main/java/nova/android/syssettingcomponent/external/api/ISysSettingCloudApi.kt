package nova.android.syssettingcomponent.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 * @Description: 启动云网融合业务实现对外Api定义
 */
interface ISysSettingCloudApi : IProvider {
    /**
     * 启动云网融合
     * @return true
     *      操作成功
     */
    @Throws(NovaTimeoutException::class)
    fun startCloudEmergency(): Boolean
    
    /**
     * 停止云网融合
     * @return true
     *      操作成功
     */
    @Throws(NovaTimeoutException::class)
    fun stopCloudEmergency(): Boolean
}
