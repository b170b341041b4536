/*
 * Handles emergency cloud commands by forwarding them to the injected VnnoxServiceApi and
 * returning a ResponseResult for each command.
 */
package nova.android.emergencycloudcontroller

import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.vnnoxservice.external.api.VnnoxServiceApi
import nova.android.vnnoxservice.external.bean.HeartbeatRefresh

class EmergencyVnnoxController {
    lateinit var serviceApi: VnnoxServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun onAncientHeartBeat(heartbeatRefresh: HeartbeatRefresh?): ResponseResult {
        // A null refresh yields invalidJson; otherwise the command runs and success is returned
        // without checking what it did.
        return heartbeatRefresh?.let {
            serviceApi.executeAncientCommand(it)
            ResponseResult.success()
        } ?: ResponseResult.invalidJson()
    }

    /**
     * 解绑
     */
    fun unBind(listener: ResponseListener) {
        with(serviceApi) {
            //先应答，再执行
            listener.response(ResponseResult.success())
            unBind()
        }
    }
}
