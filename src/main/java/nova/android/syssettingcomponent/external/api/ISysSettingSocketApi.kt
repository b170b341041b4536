package nova.android.syssettingcomponent.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 * @Description: socket 操作相关业务实现对外Api定义
 */
interface ISysSettingSocketApi : IProvider {
    /**
     * 关闭socket
     * @param channelTag 通道
     */
    @Throws(NovaTimeoutException::class)
    fun close(channelTag: String? = null): Boolean
}
