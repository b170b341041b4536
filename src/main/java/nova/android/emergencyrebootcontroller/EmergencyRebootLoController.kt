/*
 * Turns reboot requests into ResponseResults through the injected RebootApi. reboot validates the
 * policy and proceeds only for the IMMEDIATELY execution type, while rebootImmediately skips that
 * check and also passes the order id. Both paths end in the private overload, which maps the API's
 * boolean result to success or error.
 */
package nova.android.emergencyrebootcontroller

import nova.android.commonlibrary.bean.Source
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.rebootservice.external.api.RebootApi
import nova.android.rebootservice.external.bean.RebootPolicy

class EmergencyRebootLoController {
    lateinit var api: RebootApi

    private val rebootActionImmediately = "IMMEDIATELY"

    init {
        NRouter.getInstance().inject(this)
    }

    fun reboot(data: RebootPolicy?, source: Source): ResponseResult {
        data ?: return ResponseResult.invalidJson()
        //只有类型为 "IMMEDIATELY" 时才执行重启。
        return if (data.executionType == rebootActionImmediately) {
            reboot(source, data.reason ?: "")
        } else {
            ResponseResult.invalidParams()
        }
    }

    fun rebootImmediately(data: RebootPolicy?, source: Source): ResponseResult {
        // A null policy still triggers a reboot here, with an empty reason and order id -1.
        return reboot(source, data?.reason ?: "", orderId = data?.orderId ?: -1)
    }

    private fun reboot(source: Source, reason: String = "", orderId: Long = -1): ResponseResult {
        return if (api.reboot(source, reason, orderId)) {
            ResponseResult.success()
        } else {
            ResponseResult.error()
        }
    }

}
