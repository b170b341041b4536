/*
 * Exposes soft SIM operations as ResponseResult values: each method checks preconditions against
 * the injected mobile module and soft SIM service, then delegates to the service and wraps its
 * answer. Checks run in a fixed order, and the first failure returns an error code with a message;
 * getDeviceKey skips every check. Both service fields must be filled by the router injection in
 * the constructor before any method is called.
 */
package nova.android.netmangercontroller

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nova.android.mobilecomponent.external.api.MobileModuleApi
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.netmangerservice.external.api.ISoftSimApi
import nova.android.netmangerservice.external.bean.mobile.SoftDeviceKeyBean
import nova.android.netmangerservice.external.bean.mobile.SoftSimModeBean

class SoftSimController {

    /**
     * Filled by NRouter injection in init; reading it before injection has set it throws, as with
     * any unset lateinit property.
     */
    lateinit var mMobileNet: MobileModuleApi

    lateinit var mISoftSimApi: ISoftSimApi

    init {
        NRouter.getInstance().inject(this)
    }

    //获取soft sim 设备码
    fun getDeviceKey() : ResponseResult {
        var deviceKey = mISoftSimApi.getDeviceKey()
        return ResponseResult.success(deviceKey)
    }

    /**
     * Checks run module, then support status, then parameter, so when the module is absent a null
     * bean still yields error 19 rather than 2.
     */
    fun setDeviceKey(bean : SoftDeviceKeyBean?) : ResponseResult {

        if (!mMobileNet.isMobileModuleExist()) {
            return ResponseResult.error(19, "module is not exist")
        }

        // 3: soft sim not supported
        if (mISoftSimApi.serviceEnableStatus() == 3) {
            return ResponseResult.error(36, "soft sim is not support")
        }

        // A non-null bean whose deviceKey is null or empty is rejected here, and the !! inside the
        // coroutine below relies on this check.
        if (bean == null || bean?.deviceKey.isNullOrEmpty()) {
            return ResponseResult.error(2, "param null error")
        }

        // The key is written on a background coroutine, since the write can take minutes, so
        // success is returned before it runs; its outcome is the status getDeviceKey reports,
        // and an exception in it is caught and printed.
        GlobalScope.launch {
            try {
                mISoftSimApi.setDeviceKey(bean?.deviceKey!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return ResponseResult.success()
    }

    /**
     * Only the module check applies here; the service enable status is not consulted before
     * reading the module info.
     */
    fun getSoftModelInfo() : ResponseResult {
        if (!mMobileNet.isMobileModuleExist()) {
            return ResponseResult.error(19, "module is not exist")
        }
        return ResponseResult.success(mISoftSimApi.getSoftSimModule())
    }

    fun getSoftSimMode(): ResponseResult {
        if (!mMobileNet.isMobileModuleExist()) {
            return ResponseResult.error(19, "module is not exist")
        }
        var bean = SoftSimModeBean()
        bean.simMode = mISoftSimApi.getSimMode()
        return ResponseResult.success(bean)
    }

    /**
     * Unlike setDeviceKey, the null check comes first, so a null bean gets error 2 even when the
     * module is absent.
     */
    fun setSoftSimMode(softSimMode: SoftSimModeBean?) : ResponseResult {
        if (softSimMode == null) {
            return ResponseResult.error(2, "param null error")
        }
        if (!mMobileNet.isMobileModuleExist()) {
            return ResponseResult.error(19, "module is not exist")
        }
        // 3: not supported, 2: service disabled
        when (mISoftSimApi.serviceEnableStatus()) {
            3 -> {
                return ResponseResult.error(36, "soft sim is not support")
            }
            2 -> {
                return ResponseResult.error(67, "soft sim service is disable")
            }
            else -> {
                var mode = softSimMode.simMode
                return if (mISoftSimApi.switchSimMode(mode)) {
                    ResponseResult.success()
                } else {
                    ResponseResult.error(1, "set sim mode failed")
                }
            }
        }
    }
}
