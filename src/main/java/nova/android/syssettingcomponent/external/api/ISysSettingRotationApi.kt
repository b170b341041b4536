package nova.android.syssettingcomponent.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 * @Description: 屏幕旋转相关业务实现对外Api定义
 */
interface ISysSettingRotationApi : IProvider {
    /**
     * 根据入参[rotation]设置屏幕旋转
     */
    @Throws(NovaTimeoutException::class)
    fun setRotation(rotation: Int): Boolean
}
