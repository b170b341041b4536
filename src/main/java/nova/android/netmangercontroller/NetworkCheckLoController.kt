/*
 * Exposes the ping-check service as ResponseResult calls. They set or read the ping address
 * configuration and read the last ping result, each wrapped in a success result.
 */
package nova.android.netmangercontroller

import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.netmangerservice.external.api.INetCheckApi
import nova.system.sdk.inter.extendbusiness.network.bean.PingConfigBean

class NetworkCheckLoController {
    lateinit var mNetCheck: INetCheckApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun setPingAddressConfig(addressConfig: PingConfigBean?): ResponseResult {
        // A null config is passed straight through. The result is success unless setPingAddress
        // throws, in which case the exception propagates.
        mNetCheck.setPingAddress(addressConfig)
        return ResponseResult.success()
    }

    fun getPingAddressConfig(): ResponseResult {
        return ResponseResult.success(mNetCheck.getPingAddress())
    }

    fun getNetworkConnectionStatus(): ResponseResult {
        return ResponseResult.success(mNetCheck.getLastPingResult())
    }

}
