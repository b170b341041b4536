/*
 * Exposes the GPS on/off and precise-location switches by sending synchronous requests to the
 * framework module through the shared system request messenger. Each public method builds a GPS
 * SystemRequest with a set or get action and a GPS_ENABLE or GPS_PRECISE type. It sends the
 * request to the framework base code with a 5000L timeout and turns the reply into a Boolean. The
 * private helpers throw on a nonzero param, and every public method catches Exception, logs it and
 * returns false.
 */
package nova.system.sdk.inter.framework.internal

import kotlin.text.Charsets

import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.Action
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse
import nova.system.sdk.inter.framework.FrameworkContract
import nova.system.sdk.inter.framework.external.IGps

internal class GpsImpl: IGps {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("GPS_IMPL")

    /**
     * Returns true once the request is sent and check finds no error. A nonzero param or any
     * thrown exception gives false. The flag is wrapped in a ValueBean as the request payload.
     */
    override fun setGpsEnable(enable: Boolean): Boolean {
        var result = false
        try {
            val request = SystemRequest(FrameworkContract.What.GPS, Action.ACTION_SET, FrameworkContract.TypeGps.GPS_ENABLE, 0, RequestMessengerManager.getSystemRequestData(0, ValueBean(enable)))
            val response =
                RequestMessengerManager.systemRequestMessenger.syncRequest(ModuleContract.Framework.BASE_CODE, request, 5000L)
            response?.check()
            result = true
        } catch (e: Exception) {
            logger.error("setGpsEnable error: enable=$enable, ", e)
        }
        return result
    }

    /**
     * Sends a get request with no payload and reads the reply as ValueBean<Boolean>. False comes
     * back when the call throws, when the response or its data is null, or when the bean's value
     * is null, so false also stands for failure.
     */
    override fun getGpsEnable(): Boolean {
        var result = false
        try {
            val request = SystemRequest(FrameworkContract.What.GPS, Action.ACTION_GET, FrameworkContract.TypeGps.GPS_ENABLE, 0, RequestMessengerManager.getSystemRequestData(0, null))
            val response =
                RequestMessengerManager.systemRequestMessenger.syncRequest(ModuleContract.Framework.BASE_CODE, request, 5000L)
            val bean = response?.getData<ValueBean<Boolean>>()
            result = bean?.value ?: false
        } catch (e: Exception) {
            logger.error("getGpsEnable error: ", e)
        }
        return result
    }

    /**
     * Same flow as setGpsEnable, but the GPS_PRECISE type selects the precise-location switch.
     */
    override fun setPreciseGpsEnable(enable: Boolean): Boolean {
        var result = false
        try {
            val request = SystemRequest(FrameworkContract.What.GPS, Action.ACTION_SET, FrameworkContract.TypeGps.GPS_PRECISE, 0, RequestMessengerManager.getSystemRequestData(0, ValueBean(enable)))
            val response =
                RequestMessengerManager.systemRequestMessenger.syncRequest(ModuleContract.Framework.BASE_CODE, request, 5000L)
            response?.check()
            result = true
        } catch (e: Exception) {
            logger.error("setPreciseGpsEnable error: enable=$enable, ", e)
        }
        return result
    }

    /**
     * Mirrors getGpsEnable for GPS_PRECISE, so a failed read also reads as false.
     */
    override fun getPreciseGpsEnable(): Boolean {
        var result = false
        try {
            val request = SystemRequest(FrameworkContract.What.GPS, Action.ACTION_GET, FrameworkContract.TypeGps.GPS_PRECISE, 0, RequestMessengerManager.getSystemRequestData(0, null))
            val response =
                RequestMessengerManager.systemRequestMessenger.syncRequest(ModuleContract.Framework.BASE_CODE, request, 5000L)
            val bean = response?.getData<ValueBean<Boolean>>()
            result = bean?.value ?: false
        } catch (e: Exception) {
            logger.error("getPreciseGpsEnable error: ", e)
        }
        return result
    }

    /** Throws a [NovaException] with the remote error description when the response reports a failure. */
    private fun SystemResponse.throwOnError() {
        // A param of 0 means success. Any other value becomes the exception code. The data bytes
        // are read as a UTF-8 JSON ErrorDescriptionBean, and its text becomes the message, or
        // "Error" when that parses to null.
        if (param.toInt() != 0) {
            val bean = JsonUtil.fromJson<ErrorDescriptionBean>(
                String(data!!, Charsets.UTF_8),
                ErrorDescriptionBean::class.java
            )
            throw NovaException(param, bean?.errorDiscription ?: "Error")
        }
    }

    private fun SystemResponse.check() {
        throwOnError()
        data?.let { JsonUtil.fromJson(String(it, Charsets.UTF_8), Void::class.java) }
    }

    private inline fun <reified T : Any> SystemResponse.getData(): T? {
        // Errors are raised before parsing, so an error body is never read as the result type.
        throwOnError()
        val bytes = data ?: return null
        return JsonUtil.fromJson(String(bytes, Charsets.UTF_8), T::class.java)
    }
}
