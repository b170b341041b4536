package nova.android.syssettingcomponent.external.api

import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 * @Description: 屏幕截图相关业务实现对外Api定义
 */
interface ISysSettingScreenShotApi : IProvider {
    /**
     * 开始截屏
     */
    @Throws(NovaTimeoutException::class)
    fun screenshot(width: Int, height: Int, rotation: Int, type: String, fileName: String?, listener: ResultCallBack<String>)
}
