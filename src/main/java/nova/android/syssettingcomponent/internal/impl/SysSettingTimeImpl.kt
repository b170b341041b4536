/*
 * Sets system time through an injected ISysSettingSpecialBinderApi and sets the time zone through
 * a settings request. init must run first.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingSpecialBinderApi
import nova.android.syssettingcomponent.external.api.ISysSettingTimeApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

internal class SysSettingTimeImpl : ISysSettingTimeApi {

    /**
     * 需要设置系统时间
     */
    lateinit var mSysSettingBinder: ISysSettingSpecialBinderApi

    /**
     * mSysSettingBinder is lateinit, so calling setTime before it is set throws. The method
     * returns true whatever the call does.
     */
    override fun setTime(time: Long): Boolean {
        mSysSettingBinder.setTime(time)
        return true
    }

    override fun setZone(zone: String): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(5, 4, 22, zone)
    }

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }
}
