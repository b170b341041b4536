package nova.android.screeninfocomponent.external.api

import nova.android.moduleapi.IProvider

/**
 * 说明 ：获取LCD屏幕相关信息API
 */
interface ILcdScreenApi : IProvider {
    /**
     * 获取LCD屏幕宽
     */
    var lcdScreenWidth: Int

    /**
     * 获取LCD屏幕高
     */
    var lcdScreenHeight: Int
}
