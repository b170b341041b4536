/*
 * The contract the card controller reaches through injection: saveConfig reports success as a
 * Boolean, getConfig may return null, and both declare NovaUnsupportedException for Java callers.
 */
package nova.android.multifunctioncardservice.external.api

import kotlin.Throws
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider
import nova.android.multifunctioncardservice.external.bean.MultiFunctionCardConfig

interface MultiFunctionCardApi : IProvider{
    
    /**
     * description: 保存配置
     */
    @Throws(NovaUnsupportedException::class)
    fun saveConfig(config: MultiFunctionCardConfig) : Boolean
    
    /**
     * description: 获取配置
     */
    @Throws(NovaUnsupportedException::class)
    fun getConfig() : MultiFunctionCardConfig?
}
