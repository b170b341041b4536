/*
 * Exposes the injected IoT service's verify info and URL as success results, with injection
 * running in init before any method call.
 */
package nova.android.iotcontroller

import nova.android.commonlibrary.bean.UrlBean
import nova.android.iotservice.external.api.IoTServiceApi
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

class IoTController {
    lateinit var iotService: IoTServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun getVerifyInfo(): ResponseResult {
        return ResponseResult.success(iotService.getVerifyBean())
    }

    fun getIotUrl(): ResponseResult {
        return ResponseResult.success(UrlBean(iotService.getIotUrl()))
    }

    fun setIotUrl(urlBean: UrlBean?): ResponseResult {
        // A null bean sends a null URL, and a false result from the service is still wrapped as
        // success.
        return ResponseResult.success(iotService.setIotUrl(urlBean?.url))
    }
}
