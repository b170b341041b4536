/*
 * Requests a factory reset by forwarding the codes 16, 4, 22 and the eraseSdCard flag to
 * SysSettingRequestHandler, returning the helper's Boolean result unchanged.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import nova.android.syssettingcomponent.external.api.ISysSettingAdvanceApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

class SysSettingAdvanceImpl : ISysSettingAdvanceApi {

    override fun init(context: Context) {

    }

    override fun restoreFactorySettings(eraseSdCard: Boolean): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(
            16,
            4,
            22,
            eraseSdCard
        )
    }
}
