package nova.android.syssettingcomponent.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 * @Description: 刷新软分区业务对外Api定义
 */
interface ISysSettingSoftSpace : IProvider {
    /**
     * 重新加载软分区系统文件
     */
    @Throws(NovaTimeoutException::class)
    fun notifySoftSpaceReload(): Boolean
}
