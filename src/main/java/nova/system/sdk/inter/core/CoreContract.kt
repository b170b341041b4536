/*
 * Sends requests to the core module through the shared request messenger and turns each reply into
 * a typed result. Both functions wrap the payload with getSystemRequestData, build a SystemRequest
 * from what, action and type, and treat a nonzero response param as an error code whose data is
 * parsed as an ErrorDescriptionBean. syncRequest blocks for up to five seconds and throws
 * NovaException on error, while asyncRequest reports through an IResponseCallback. Because they
 * are inline with a reified R, each call site chooses raw bytes or JSON decoding from R's class.
 */
package nova.system.sdk.inter.core

import java.lang.reflect.Type

import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse

object CoreContract {

    object What {
        const val WHAT_SYSTEM_INFO: Short = 0x1F0A
    }

    object SystemInfoType {
        const val SYSTEM_INFO: Byte = 0x00
    }

    /**
     * 同步请求
     */
    @Throws(NovaException::class)
    inline fun <reified R> syncRequest(what: Short,
                                       action: Byte,
                                       type: Byte,
                                       data: Any? = null,
                                       classType: Type? = null
    ): R? {
        val systemRequestData = RequestMessengerManager.getSystemRequestData(0, data)
        // The call blocks for up to 5000 ms; a null response skips all handling and ends in a null
        // return.
        val response = RequestMessengerManager.systemRequestMessenger
            .syncRequest(
                ModuleContract.Core.BASE_CODE,
                SystemRequest(what, action, type, 0, systemRequestData),
                5 * 1000L)
        response?.let {
            // A param of 0 means success; any other value becomes the exception's error code.
            if (it.param != 0.toShort()) {
                // On error, the response data holds the error JSON; without data the text is "Error".
                val errorToast = it.data?.let { bytes -> JsonUtil.fromJson(String(bytes), ErrorDescriptionBean::class.java) }
                throw NovaException(it.param, errorToast?.errorDiscription ?: "Error")
            } else {
                // R's class is available here only because the function is inline and reified;
                // ByteArray callers get the raw data without parsing.
                when (R::class) {
                    ByteArray::class -> {
                        return it.data as R?
                    }
                    else -> {
                        it.data?.let { bytes ->
                            var clazz = classType?.run { JsonUtil.fromJson<R>(String(bytes), classType) }
                            // The code falls back to R's erased class when classType is absent or
                            // its parse gives null, so a generic target such as List<Foo> needs
                            // classType to keep its element type.
                            if (clazz == null) {
                                clazz = JsonUtil.fromJson(String(bytes), R::class.java)
                            }
                            return clazz
                        }
                    }
                }
            }
        }
        // Reached when the response is null or a successful response carries no data.
        return null
    }

    /**
     * 异步请求
     */
    inline fun <reified R> asyncRequest(what: Short,
                                        action: Byte,
                                        type: Byte,
                                        data: Any? = null,
                                        responseMessenger: IResponseCallback<R?>,
                                        classType: Type? = null
    ) {
        val systemRequestData = RequestMessengerManager.getSystemRequestData(0, data)
        RequestMessengerManager.systemRequestMessenger
            .asyncRequest(ModuleContract.Core.BASE_CODE,
                SystemRequest(what, action, type, 0, systemRequestData),
                object : IResponseMessenger<SystemResponse> {
                    override fun response(response: SystemResponse) {
                        if (response.param != 0.toShort()) {
                            val errorToast = response.data?.let { JsonUtil.fromJson(String(it), ErrorDescriptionBean::class.java) }
                            // The message falls back to "Error" when the data is absent or does
                            // not parse.
                            responseMessenger.error(response.param, errorToast?.errorDiscription ?: "Error")
                        } else {
                            when (R::class) {
                                // The safe cast passes the raw bytes to a ByteArray target, but
                                // fails for a Void target, so that caller gets response(null).
                                ByteArray::class, Void::class -> {
                                    responseMessenger.response(response.data as? R)
                                }
                                else -> {
                                    // A success without data is delivered as response(null) rather
                                    // than as an error.
                                    response.data?.let { bytes ->
                                        var clazz = classType?.run {
                                            JsonUtil.fromJson<R>(String(bytes), classType)
                                        }
                                        if (clazz == null) {
                                            clazz = JsonUtil.fromJson(String(bytes), R::class.java)
                                        }
                                        // A parse that yields null is reported as error code 16
                                        // with the JSON text and the target class name, instead of
                                        // as a null response.
                                        clazz?.let {
                                            responseMessenger.response(it)
                                        } ?: responseMessenger.error(16, "json format failed, json = ${String(bytes)}, class = ${R::class.java.simpleName}")
                                    } ?: responseMessenger.response(null)
                                }
                            }
                        }
                    }
                })
    }
}
