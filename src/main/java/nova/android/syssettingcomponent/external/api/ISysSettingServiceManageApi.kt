package nova.android.syssettingcomponent.external.api

import nova.android.moduleapi.IProvider

/**
 * @Description: 服务管理相关业务实现对外Api定义
 */
interface ISysSettingServiceManageApi : IProvider {
    /**
     * 开启服务
     * @param name 服务名称
     */
    fun startService(name: String): Boolean

    /**
     * 关闭服务
     * @param name 服务名称
     */
    fun stopService(name: String): Boolean
}
