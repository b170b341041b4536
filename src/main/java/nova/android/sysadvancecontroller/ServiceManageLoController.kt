/*
 * Lists, starts and stops services through a ServiceMangeApi that NRouter injects when the object
 * is built. The start and stop calls share one check order: a null body gives invalidJson, and a
 * null or empty serviceName gives invalidParams with no message. The list call always reports
 * success and wraps the API's list in ServiceListInfo.
 */
package nova.android.sysadvancecontroller

import nova.android.advanceservice.external.api.ServiceMangeApi
import nova.android.advanceservice.external.bean.ServiceInfo
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.sysadvancecontroller.bean.ServiceListInfo

class ServiceManageLoController {

    lateinit var serviceApi: ServiceMangeApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun getServices(): ResponseResult {
        val services = serviceApi.getServices()
        return ResponseResult.success(ServiceListInfo(services))
    }

    fun startService(data: ServiceInfo?): ResponseResult {
        if (data == null) {
            return ResponseResult.invalidJson()
        }
        if (data.serviceName.isNullOrEmpty()) {
            return ResponseResult.invalidParams()
        }
        // The !! only asserts what the isNullOrEmpty check above already proved.
        return if (serviceApi.startService(data.serviceName!!)) {
            ResponseResult.success()
        } else {
            ResponseResult.error()
        }
    }
    fun stopService(data: ServiceInfo?): ResponseResult {
        if (data == null) {
            return ResponseResult.invalidJson()
        }
        if (data.serviceName.isNullOrEmpty()) {
            return ResponseResult.invalidParams()
        }
        return if (serviceApi.stopService(data.serviceName!!)) {
            ResponseResult.success()
        } else {
            ResponseResult.error()
        }
    }
}
