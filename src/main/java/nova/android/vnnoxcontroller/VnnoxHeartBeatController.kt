/*
 * Forwards a heartbeat refresh payload to VnnoxServiceApi.executeAncientCommand and answers
 * success, or invalid JSON when the payload is null.
 */
package nova.android.vnnoxcontroller

import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.vnnoxservice.external.api.VnnoxServiceApi
import nova.android.vnnoxservice.external.bean.HeartbeatRefresh

class VnnoxHeartBeatController {

    lateinit var serviceApi: VnnoxServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun onAncientHeartBeat(heartbeatRefresh: HeartbeatRefresh?): ResponseResult {
        // Success is returned as soon as the command call returns; its outcome is not checked.
        return heartbeatRefresh?.run {
            serviceApi.executeAncientCommand(this)
            ResponseResult.success()
        } ?: ResponseResult.invalidJson()
    }
}
