/*
 * Turns mobile-network and cellular-module operations into ResponseResult replies, passing each
 * request to one of three APIs injected at construction: mobile network settings, a net check that
 * pings, and the module itself. Getters wrap the API value in a bean, and most setters return a
 * plain success. The module power, status and update calls catch any exception, log it and answer
 * with a generic error instead of throwing. Reading the update status also starts a background
 * reset whenever the module reports a result other than 4.
 */
package nova.android.netmangercontroller

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.bean.BooleanBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.mobilecomponent.external.api.MobileModuleApi
import nova.android.mobilecomponent.external.bean.ModuleTransportUpdateInfo
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.netmangerservice.external.api.IMobileNetApi
import nova.android.netmangerservice.external.api.INetCheckApi
import nova.android.netmangerservice.external.bean.mobile.MobileModule
import nova.android.netmangerservice.external.bean.mobile.MobileNetStatus
import nova.android.toolscomponent.NetworkUtil
import nova.system.sdk.inter.framework.external.bean.APNInfoBean
import nova.system.sdk.inter.framework.external.bean.MobileNetworkBean

class MobileNetLoController() {
    lateinit var mMobileNet: IMobileNetApi

    lateinit var mNetCheck: INetCheckApi

    lateinit var mobileApi: MobileModuleApi

    private val logger: IBaseLogger = LoggerManager.getRunningLogger(this::class.java.simpleName)

    init {
        NRouter.getInstance().inject(this)
    }

    fun isMobileModuleExist(): ResponseResult {
        // Wraps the module-presence flag in a MobileModule bean, so callers always get an object
        // instead of a bare boolean.
        return ResponseResult.success(MobileModule(mobileApi.isMobileModuleExist()))
    }

    fun getMobileInfo(): ResponseResult {
        return ResponseResult.success(mMobileNet.getMobileInfo())
    }

    fun setMobileInfo(mobileInfo: MobileNetworkBean): ResponseResult {
        mMobileNet.setMobileInfo(mobileInfo)
        return ResponseResult.success()
    }

    fun getApnInfo(): ResponseResult {
        return ResponseResult.success(mMobileNet.getApnInfo())
    }

    fun setApnInfo(apnInfo: APNInfoBean): ResponseResult {
        // A failed APN set returns an error at once. On success the reply carries the refreshed
        // mobile info rather than the APN bean, so the caller sees the state after the change.
        if (!mMobileNet.setApnInfo(apnInfo)) {
            return ResponseResult.error()
        }
        return ResponseResult.success(mMobileNet.getMobileInfo())
    }

    fun getAirplaneMode(): ResponseResult {
        return ResponseResult.success(BooleanBean(mMobileNet.getAirplaneMode()))
    }

    fun setAirplaneMode(mode: BooleanBean): ResponseResult {
        mMobileNet.setAirplaneMode(mode.isEnable)
        return ResponseResult.success()
    }

    fun getMobileNetStatus(): ResponseResult {
        // Fields of mobileNetStatus stay at their defaults when the device is on wifi or ethernet.
        // Only on other connections is the ping run and netType filled in, so with no wifi or
        // ethernet and a failed ping, mobileNetState becomes 2.
        val mobileNetStatus = MobileNetStatus()

        val context = BaseApplication.getAppContext().applicationContext
        if (!NetworkUtil.isWifiOrEthernet(context)) {
            val pingState = mNetCheck.ping()
            // 1: ping succeeded, 2: ping failed
            mobileNetStatus.mobileNetState =
                if (pingState) 1 else 2
            mobileNetStatus.netType = NetworkUtil.getNetWorkType(BaseApplication.getAppContext().applicationContext)
        } else {
            logger.info("is not Wifi Or Ethernet")
        }

        return ResponseResult.success(mobileNetStatus)
    }

    fun get4GLog(): ResponseResult {
        // Always answers with an error of code 12 and a fixed message, whatever the module state.
        return ResponseResult.error(12.toShort(), "not implement")
    }

    fun modulePowerReboot(): ResponseResult {
        try {
            // Any exception from the power switch is logged and turned into a generic error reply
            // instead of being rethrown.
            mobileApi.switchPowerModule()
            return ResponseResult.success()
        } catch (e: Exception) {
            logger.error("modulePowerReboot Exception ", e)
            return ResponseResult.error()
        }

    }

    fun getModuleWorkStatus(): ResponseResult {
        try {
            // Wraps the work-normal flag in a BooleanBean, and maps a thrown exception to a
            // generic error.
            return ResponseResult.success(BooleanBean(mobileApi.isMobileModuleWorkNormal()))
        } catch (e: Exception) {
            logger.error("getModuleWorkStatus Exception ", e)
            return ResponseResult.error()
        }
    }

    fun checkModuleUpdateInfo(): ResponseResult {
        try {
            return ResponseResult.success(mobileApi.checkUpdateInfo())
        } catch (e: Exception) {
            logger.error("checkModuleUpdateInfo Exception ", e)
            return ResponseResult.error()
        }
    }

    fun startModuleUpdateInfo(module: ModuleTransportUpdateInfo): ResponseResult {
        try {
            // Whatever startUpdate returns is passed through as the success data, without being
            // checked here.
            return ResponseResult.success(mobileApi.startUpdate(module))
        } catch (e: Exception) {
            logger.error("startModuleUpdateInfo Exception ", e)
            return ResponseResult.error()
        }
    }

    fun getModuleUpdateStatus(): ResponseResult {
        try {
            // The status read here is what the reply carries, even when a reset is launched
            // afterwards. The caller therefore sees the final result from before the reset.
            val updateStatus = mobileApi.getUpdateStatus()
            // Result 4 means an update is still running; otherwise reset the status in the background
            if (updateStatus.updateResult != 4) {
                // The reset runs on GlobalScope, so this call returns without waiting for it; the
                // coroutine is not cancelled with this controller, and an exception in the reset
                // is caught and logged inside the coroutine.
                GlobalScope.launch {
                    try {
                        mobileApi.resetUpdateStatus()
                    } catch (e: Exception) {
                        logger.error("resetUpdateStatus Exception ", e)
                    }
                }
            } else {
                logger.info("getModuleUpdateStatus upgrading")
            }
            return ResponseResult.success(updateStatus)
        } catch (e: Exception) {
            // Only a failure in getUpdateStatus or in launching the coroutine reaches this branch.
            logger.error("getModuleUpdateStatus Exception ", e)
            return ResponseResult.error()
        }
    }
}
