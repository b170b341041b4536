/*
 * Validates string-based requests for screen power state and mode and maps them onto the boolean
 * state and policy held by the screen power service, wrapping results in ResponseResult. State is
 * "OPEN"/"CLOSE" and mode is "AUTO"/"MANUALLY", where AUTO means the policy's enable flag is true.
 * Bad or missing parameters throw NovaInvalidParamsException instead of returning a failure
 * result.
 */
package nova.android.screenpowercontrollers

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.screenpower.external.api.IScreenPowerServiceApi
import nova.android.screenpower.external.bean.ScreenPowerModeBean
import nova.android.screenpower.external.bean.ScreenPowerPolicy
import nova.android.screenpower.external.bean.ScreenPowerStateBean

class ScreenPowerLoController {

    lateinit var mScreenPowerService: IScreenPowerServiceApi
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ScreenPowerLoController")

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 本地获取屏幕状态值
     */
    fun getScreenPowerState(): ResponseResult {
        // true maps to "OPEN" and false to "CLOSE", the inverse of the parsing in
        // setScreenPowerState.
        val state = mScreenPowerService.getScreenPowerState()
        val result = if (state) {
            "OPEN"
        } else "CLOSE"
        return ResponseResult.success(ScreenPowerStateBean(result))
    }

    fun setScreenPowerState(powerBean: ScreenPowerStateBean?, source: Source): ResponseResult {
        val currentPolicy = powerBean ?: throw NovaInvalidParamsException("power is null")
        val state = currentPolicy.state
        // Only the exact uppercase strings pass, so "open" or "" throws before any service call is
        // made.
        if (state.isNullOrEmpty() || (state != "OPEN" && state != "CLOSE")) {
            throw NovaInvalidParamsException("screen power state param illegal, state = $state")
        }
        val newPowerState = state == "OPEN"
        // The orderId from the bean is passed through along with the new state.
        mScreenPowerService.setScreenPowerState(newPowerState, source, currentPolicy.orderId)
        return ResponseResult.success()
    }

    fun setScreenPowerMode(mode: ScreenPowerModeBean?, source: Source): ResponseResult {
        val currentPolicy = mode ?: throw NovaInvalidParamsException("screen power mode is null")
        val wantMode = currentPolicy.mode
        //参数校验
        if (wantMode.isNullOrEmpty() || (wantMode != "MANUALLY" && wantMode != "AUTO")) {
            throw NovaInvalidParamsException("screen power mode param is illegal, mode = $wantMode")
        }

        //修改
        var paramPolicy = mScreenPowerService.getScreenPowerPolicy()

        paramPolicy?.let {
            it.enable = wantMode == "AUTO"
        } ?: run {
            paramPolicy = ScreenPowerPolicy(wantMode == "AUTO")
        }

        //保存修改
        mScreenPowerService.setScreenPowerPolicy(paramPolicy, source)

        //返回结果
        return ResponseResult.success(paramPolicy)
    }

    fun getScreenPowerMode(): ResponseResult {
        val policy = mScreenPowerService.getScreenPowerPolicy()
        // A null policy, or an enable flag that is null or false, reports MANUALLY.
        val mode = if (policy?.enable == true) {
            "AUTO"
        } else "MANUALLY"
        return ResponseResult.success(ScreenPowerModeBean(mode))
    }

    fun setScreenPowerPolicy(policy: ScreenPowerPolicy?, source: Source): ResponseResult {
        // A policy from a cloud source is forced to enabled before saving. From any other source
        // it is saved with its flag as given, and only a warning is logged.
        if (source.isFromCloud()) {
            policy?.enable = true
        }else{
            mLogger.warn("source is not from cloud")
        }
        mScreenPowerService.setScreenPowerPolicy(policy)
        return ResponseResult.success()
    }

    fun getScreenPowerPolicy(): ResponseResult {
        val policy = mScreenPowerService.getScreenPowerPolicy()
        // When the service holds no policy, a new ScreenPowerPolicy(false) is returned so the body
        // is never null; it is not saved.
        return ResponseResult.success(policy?:ScreenPowerPolicy(false))
    }
}
