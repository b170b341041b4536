/*
 * Reads and sets the OTG mode through synchronous calls to the framework module with a 5000L
 * timeout; the mode is sent as the ADB_SWITCH type of the OTG request kind. Both public methods
 * catch Exception and log it. The setter reports success as a Boolean, and the getter returns 0 on
 * failure. Responses pass through throwOnError first, which turns a nonzero param into a
 * NovaException that the public method's catch then handles.
 */
package nova.system.sdk.inter.framework.internal

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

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
import nova.system.sdk.inter.framework.external.IOtg

internal class OtgImpl : IOtg {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("OTG_IMPL")

    override fun setOTGMode(mode: Int): Boolean {
        // Starts true, so an accepted mode with a clean response succeeds; the rejected-mode
        // branch and the catch set it to false.
        var result = true
        try {
            when (mode) {
                // Only 0 and 1 are sent. For example, mode 2 is logged and returns false without
                // any request being made.
                0, 1 -> {
                    val request = SystemRequest(FrameworkContract.What.OTG, Action.ACTION_SET, FrameworkContract.TypeOTG.ADB_SWITCH, 0, RequestMessengerManager.getSystemRequestData(0, ValueBean(mode)))
                    val response =
                        RequestMessengerManager.systemRequestMessenger.syncRequest(ModuleContract.Framework.BASE_CODE, request, 5000L)
                    response?.check()
                }
                else -> {
                    result = false
                    logger.error("mode can only be 0 or 1")
                }
            }
        } catch (e: Exception) {
            result = false
            logger.error("setOTGMode error: mode=$mode,", e)
        }

        return result
    }

    override fun getOTGMode(): Int {
        var result = 0
        try {
            // Gson's TypeToken keeps the Int type argument of ValueBean, which
            // ValueBean::class.java alone would lose to erasure.
            val type = object : TypeToken<ValueBean<Int>>() {}.type

            val request = SystemRequest(FrameworkContract.What.OTG, Action.ACTION_GET, FrameworkContract.TypeOTG.ADB_SWITCH, 0, RequestMessengerManager.getSystemRequestData(0, null))
            val response =
                RequestMessengerManager.systemRequestMessenger.syncRequest(ModuleContract.Framework.BASE_CODE, request, 5000L)
            val bean = response?.getData<ValueBean<Int>>(type)
            // A failed or empty read returns 0, the same value as mode 0.
            result = bean?.value ?: 0
        } catch (e: Exception) {
            logger.error("getOTGMode error:", e)
        }
        return result
    }

    /** Throws a [NovaException] with the remote error description when the response reports a failure. */
    private fun SystemResponse.throwOnError() {
        // A nonzero param marks failure. The data is read as a UTF-8 JSON ErrorDescriptionBean,
        // and its description, or "Error", goes into the thrown NovaException with param as the
        // code.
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

    // Parses with the given type first and falls back to the raw class when that yields nothing
    private inline fun <reified T : Any> SystemResponse.getData(type: Type?): T? {
        throwOnError()
        val bytes = data ?: return null
        return type?.let { JsonUtil.fromJson<T>(String(bytes, Charsets.UTF_8), it) }
            ?: JsonUtil.fromJson(String(bytes, Charsets.UTF_8), T::class.java)
    }
}
