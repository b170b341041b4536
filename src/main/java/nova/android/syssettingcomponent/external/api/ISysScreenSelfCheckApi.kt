package nova.android.syssettingcomponent.external.api

import nova.android.commonlibrary.ResultCallBack
import nova.android.moduleapi.IProvider

/**
 * @Description: 屏幕自检相关业务实现对外Api定义
 */
interface ISysScreenSelfCheckApi : IProvider {
    /**
     * 开始屏幕自检
     */
    fun startCheck(): Any?
    
    /**
     * 开始屏幕自检(异步)
     */
    fun startCheck(listener: ResultCallBack<Any?>)
}
