/*
 * Turns a setting on or off by handing the flag and a fixed code triple to the shared request
 * handler; `init` needs no setup.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context

import nova.android.syssettingcomponent.external.api.ISysSettingGpsApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

class SysSettingGpsImpl: ISysSettingGpsApi {
    override fun init(context: Context) {
    }

    override fun setEnable(enable: Boolean): Boolean =
        SysSettingRequestHandler.requestSysSettingSuccess(50, 4, 22, enable)
}
