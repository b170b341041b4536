/*
 * Handles the asynchronous reply to an OTA package check and passes the outcome to an optional
 * Boolean callback. A param of 0 means success. In that case, null data yields response(null), and
 * other data is parsed as JSON into a result. When parsing gives null, the result is reported
 * through error(16, ...) instead. Any other param is passed to error along with the decoded error
 * description.
 */
package nova.system.sdk.inter.framework.internal

import java.lang.reflect.Type

import kotlin.reflect.KClass

import nova.system.sdk.inter.core.IResponseCallback
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.protocol.bean.SystemResponse

/**
 * ota 升级文件校验回调
 */
class ValidOtaPackageMessenger(
    private val responseCallback: IResponseCallback<Boolean>?,
    private val classType: Type?,
) : IResponseMessenger<SystemResponse> {

    override fun response(response: SystemResponse) {
        when (response.param.toInt()) {
            0 -> {
                val resultClass: KClass<*> = Boolean::class
                if (resultClass == ByteArray::class || resultClass == Void::class) {
                    responseCallback?.response(response.data as? Boolean)
                } else if (response.data == null) {
                    responseCallback?.response(null)
                } else {
                    // The raw JSON text is kept only to be quoted in the error message if parsing
                    // fails.
                    val json = String(response.data!!)
                    // Prefer the given type, fall back to a plain Boolean when it is missing or yields nothing
                    val data = if (classType == null) {
                        null
                    } else {
                        JsonUtil.fromJson<Any>(
                            String(response.data!!),
                            classType
                        )
                    } ?: JsonUtil.fromJson(String(response.data!!), Boolean::class.javaObjectType)
                    // apply returns its receiver, so the error branch runs only when the parsed
                    // data is null, not when the callback is null.
                    data?.apply {
                        (responseCallback as IResponseCallback<Any?>?)?.response(data)
                    } ?: responseCallback?.error(16, "json format failed, json = $json, class = ${Boolean::class.javaObjectType.simpleName}")
                }
            }
            else -> {
                // A failure response with no data gives no bean.
                val bean = response.data?.let {
                    JsonUtil.fromJson<ErrorDescriptionBean>(
                        String(it),
                        ErrorDescriptionBean::class.java
                    )
                }
                responseCallback?.error(response.param, bean?.errorDiscription ?: "Error")
            }
        }
    }
}
