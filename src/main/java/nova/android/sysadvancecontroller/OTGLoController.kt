/*
 * Sets and reads the OTG mode through an AdbServiceApi that NRouter injects, and wraps each
 * outcome in a ResponseResult.
 */
package nova.android.sysadvancecontroller

import nova.android.advanceservice.external.api.AdbServiceApi
import nova.android.commonlibrary.bean.ValueBean
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

class OTGLoController {
    lateinit var adbApi: AdbServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun setOTGMode(data: ValueBean<Double>?): ResponseResult {
        if (data == null) {
            return ResponseResult.invalidJson()
        }
        // The value arrives as a Double, and toInt truncates it toward zero, so 1.9 becomes mode
        // 1. NaN becomes 0.
        return if (adbApi.setOTGMode(data.value.toInt())) {
            ResponseResult.success()
        } else {
            ResponseResult.error()
        }
    }

    fun getOTGMode(): ResponseResult {
        val mode = adbApi.getOTGMode()
        return ResponseResult.success(ValueBean(mode))
    }
}
