package nova.android.syssettingcomponent.external.api

import nova.android.exceptioncomponent.NovaException
import nova.android.moduleapi.IProvider

/**
 * @Description: 高级设置相关业务实现对外Api定义
 */
interface ISysSettingAdvanceApi : IProvider {
    /**
     * 恢复出厂设置
     * @param eraseSdCard 是否擦除SD卡
     */
    @Throws(NovaException::class)
    fun restoreFactorySettings(eraseSdCard: Boolean = true): Boolean
}
