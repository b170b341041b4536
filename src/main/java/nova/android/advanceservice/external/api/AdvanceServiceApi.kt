package nova.android.advanceservice.external.api

import nova.android.exceptioncomponent.NovaException
import nova.android.moduleapi.IProvider

/**
 *高级设置模块api
 */
interface AdvanceServiceApi : IProvider {
    /**
     * 恢复出厂设置，提供【是否清除sdcard生效】入参
     */
    @Throws(NovaException::class)
    fun restoreFactorySettings(eraseSdCard: Boolean = true): Boolean
}
