package nova.android.reverseservercontroller

import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.reverseserverservice.external.api.ReverseServerApi
import nova.android.reverseserverservice.external.bean.ReverseServerInfo

class ReverseServerController{

    lateinit var reverseServerApi: ReverseServerApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun startReverseServer(data: ReverseServerInfo?): ResponseResult {
        // A null body maps to invalidJson before the provider is touched, so startServer never
        // gets null.
        if (data == null)
            return ResponseResult.invalidJson()
        // retry is true here, so a failed connection is logged inside the provider and the call
        // still returns its save result.
        return if (reverseServerApi.startServer(data,true))
            ResponseResult.success()
        else
            ResponseResult.error("connect failed")
    }

    fun stopReverseServer(): ResponseResult {
        reverseServerApi.stopServer()
        return ResponseResult.success()
    }

    fun getReverseServerInfo() : ResponseResult {
        val info = reverseServerApi.getServerInfo()
        // With no stored info an empty object is returned, so success never carries null data.
        return ResponseResult.success(info?:Any())
    }
}
