package nova.android.syssettingcomponent.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 * @Description: 以太网相关业务实现对外Api定义
 */
interface ISysSettingEthernetApi : IProvider {
    /**
     * 设置以太网开启/关闭
     * @param enable true:开启  false:关闭
     */
    @Throws(NovaTimeoutException::class)
    fun setEthernetEnable(enable: Boolean): Boolean
    
    /**
     * 设置以太网信息
     */
    @Throws(NovaTimeoutException::class)
    fun setEthernetInfo(ethernetInfoList: String): Boolean
    
    /**
     * 获取以太网信息
     */
    @Throws(NovaTimeoutException::class)
    fun getEtherNetInfo(): String?
}
