/*
 * Starts and stops cloud emergency mode through an injected VnnoxServiceApi; both methods report
 * success without checking any result from the api.
 */
package nova.priv.terminal.syssetting.controllers

import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.vnnoxservice.external.api.VnnoxServiceApi

internal class SysSettingCloudController {

    lateinit var vnnoxApi: VnnoxServiceApi

    init {
        // Injection must fill vnnoxApi here, because reading an unset lateinit field throws
        // UninitializedPropertyAccessException.
        NRouter.getInstance().inject(this)
    }

    fun startCloudEmergency(): ResponseResult {
        vnnoxApi.start(5, false)
        return ResponseResult.success()
    }

    fun stopCloudEmergency(): ResponseResult {
        vnnoxApi.unBind()
        return ResponseResult.success()
    }
}
