/*
 * Turns calls to the injected Wi-Fi access point service into ResponseResult answers, and to the
 * reboot service for power mode changes. Both service fields are lateinit and filled by router
 * injection in init. After a write to the account, AP state or switch state returns,
 * SystemBackupManager.backupNotify(0) is called. A power mode change whose read-back value matches
 * the request schedules a reboot one second later on GlobalScope.
 */
package nova.android.netmangercontroller

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nova.android.commonlibrary.SystemBackupManager
import nova.android.commonlibrary.bean.BooleanBean
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.bean.StateBean
import nova.android.commonlibrary.bean.ValueBean
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.netmangerservice.external.api.IWifiApApi
import nova.android.netmangerservice.external.bean.wifiap.ApAccountBean
import nova.android.netmangerservice.external.bean.wifiap.WifiSwitchBean
import nova.android.rebootservice.external.api.RebootApi

class WifiApLoController {

    private val mLogger = LoggerManager.getRunningLogger("WifiApLoController")

    init {
        // Router injection fills mWifiAp and rebootApi here; if either stays unset, its first use
        // throws UninitializedPropertyAccessException.
        NRouter.getInstance().inject(this)
    }

    lateinit var mWifiAp:IWifiApApi

    lateinit var rebootApi: RebootApi

    fun getApAccount():ResponseResult {
        return ResponseResult.success(mWifiAp.getApAccount())
    }

    fun setApAccount(apAccountBean:ApAccountBean): ResponseResult {
        mWifiAp.setApAccount(apAccountBean)
        // The backup notice is sent only after the service call returns, so a throwing
        // setApAccount skips it and the exception reaches the caller.
        SystemBackupManager.backupNotify(0)
        return ResponseResult.success()
    }

    fun isApEnable():ResponseResult {
        // Any nonzero switch state reports the AP as disabled without asking isApEnable, e.g.
        // state 1 gives false and state 0 gives whatever isApEnable returns.
        var isFanEnable = true
        try {
            val state = mWifiAp.getWifiApSwitchState()
            if (state != 0) {
                isFanEnable = false
            }
        } catch (exception: NovaUnsupportedException) {
            mLogger.info("isApEnable: ", exception)
            // An unsupported switch-state query is treated like state 0, so the answer falls
            // through to the AP's own enabled flag.
            isFanEnable = true
        }

        var enable = false
        if (isFanEnable) {
            val apEnable = mWifiAp.isApEnable()
            enable = apEnable
        }
        val bean = BooleanBean(enable)
        return ResponseResult.success(bean)
    }

    fun setApEnable(enable:BooleanBean): ResponseResult {
        mWifiAp.setApState(enable.isEnable)
        SystemBackupManager.backupNotify(0)
        return ResponseResult.success()
    }

    fun switchWifiApState(wifiSwitchBean:WifiSwitchBean, channelTag: String):ResponseResult {
        mWifiAp.wifiStationApSwitch(wifiSwitchBean, channelTag)
        SystemBackupManager.backupNotify(0)
        return ResponseResult.success()
    }

    fun getSwitchWifiApState():ResponseResult {
        val state =  mWifiAp.getWifiApSwitchState()
        return ResponseResult.success(WifiSwitchBean(state))
    }


    fun setApWallStatus(state: StateBean<Boolean>?): ResponseResult {
        if (state == null) {
            return ResponseResult.invalidParams()
        } else {
            // The boolean the service returns alone decides between success and error; only a null
            // bean yields invalidParams.
            if (mWifiAp.setApWallStatus(state.state!!)) {
                return ResponseResult.success()
            } else {
                return ResponseResult.error()
            }
        }
    }
    fun getApWallStatus(): ResponseResult {
        val status = mWifiAp.getApWallStatus()
        return ResponseResult.success(StateBean(status))

    }
    companion object {
        private const val ONE_SECOND:Long  = 1000
        private const val COMMON_MODE = 0
        private const val JA_MODE = 1
    }
    //设置AP wifi 的节能模式
    fun setApPowerMode(mode: ValueBean<Int>): ResponseResult {
        // Only COMMON_MODE (0) and JA_MODE (1) pass, e.g. a value of 2 throws NovaException with
        // code 3 before the service is touched.
        val isModeError =
            !(mode.value == COMMON_MODE || mode.value == JA_MODE)
        if (isModeError) {
            throw NovaException(3.toShort(), "mode invalid param")
        }
        if (mWifiAp.setApPowerMode(mode.value)) {
            // The mode is read back, and the reboot is scheduled only when it equals the request;
            // a mismatch logs the value read and returns error with no reboot.
            val newMode = mWifiAp.getApPowerMode()
            if (newMode == mode.value) {
                // The reboot runs one second later on GlobalScope, so success is returned first
                // and the coroutine is not tied to this controller's lifetime.
                GlobalScope.launch {
                    delay(ONE_SECOND)
                    mLogger.info("setApPowerMode reboot")
                    rebootApi.reboot(Source(Source.TYPE_NOVA, Source.PLATFORM_SELF),"SET_AP_POWERMODE")
                }
                return ResponseResult.success()
            } else {
                mLogger.info("setApPowerMode newMode is : $newMode")
                return ResponseResult.error()
            }
        } else {
            mLogger.info("setApPowerMode error")
            return ResponseResult.error()
        }
    }
    fun getApPowerMode(): ResponseResult {
        return ResponseResult.success(ValueBean(mWifiAp.getApPowerMode()))
    }

}
