/*
 * Forwards remote heartbeat commands to the injected care service and reports the result to the
 * caller.
 */
package nova.android.icarecontroller

import nova.android.careservice.external.api.CareServiceApi
import nova.android.careservice.external.bean.CareHeartBeatResult
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

class CareHeartBeatController {

    lateinit var serviceApi: CareServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 远程接收指令
     */
    fun onAncientHeartBeat(heartbeatRefresh: CareHeartBeatResult?): ResponseResult {
        // A non-null heartbeat is executed and answered with success when success() returns a
        // value. A null heartbeat, or a null success result, falls through to invalidJson.
        if (heartbeatRefresh != null) {
            serviceApi.executeAncientCommand(heartbeatRefresh)
            ResponseResult.success()?.let { return it }
        }
        return ResponseResult.invalidJson()
    }
}
