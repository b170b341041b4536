package nova.android.syssettingcomponent.external.api

import nova.android.exceptioncomponent.NovaException
import nova.android.moduleapi.IProvider

/**
 * @Description: OTG相关业务实现对外Api定义
 */
interface ISysSettingOTGApi : IProvider {
    
    /**
     * 获取OTG当前模式
     * @return  0：表示主动模式
     *          1：表示被动模式
     */
    @Throws(NovaException::class)
    fun getOTGMode(): Int
    
    /**
     * 设置OTG模式
     */
    @Throws(NovaException::class)
    fun setOTGMode(mode: Int): Boolean
}
