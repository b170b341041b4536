/*
 * Implements factory reset by passing the eraseSdCard flag straight to an injected system-setting
 * API and returning its result. init must run first so that NRouter can inject advanceApi; the
 * lateinit field is unset until then.
 */
package nova.android.advanceservice.internal.impl

import android.content.Context

import nova.android.advanceservice.external.api.AdvanceServiceApi
import nova.android.exceptioncomponent.NovaException
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingAdvanceApi

class AdvanceServiceImpl : AdvanceServiceApi {
    lateinit var advanceApi: ISysSettingAdvanceApi

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    @Throws(NovaException::class)
    override fun restoreFactorySettings(eraseSdCard: Boolean): Boolean {
        return advanceApi.restoreFactorySettings(eraseSdCard)
    }
}
