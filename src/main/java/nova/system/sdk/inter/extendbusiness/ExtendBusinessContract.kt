/*
 * Sends extended-business requests through the system request messenger under
 * ModuleContract.ExtendBusiness.BASE_CODE and turns each SystemResponse into a typed result. Both
 * helpers serialize the payload with getSystemRequestData and wrap it in a SystemRequest. A
 * nonzero response param is treated as an error, with its text read from a JSON
 * ErrorDescriptionBean. The synchronous path throws NovaException and the asynchronous path calls
 * the callback's error instead. Successful payloads are passed through as raw bytes or decoded
 * from UTF-8 JSON, trying classType first and then R's own class.
 */
package nova.system.sdk.inter.extendbusiness

import java.lang.reflect.Type

import kotlin.text.Charsets

import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse

object ExtendBusinessContract {

    // Extended business codes, spaced CODE_RANGE apart above the base code 24576.
    object BusinessCode {
        /**
         * Worked values: IC_SERVICE_CODE is 24626, NETWORK_CODE 24676, LED_LIGHT_CODE 24726,
         * LCD_CODE 24776 and SELF_INSPECTION_CODE 24826, so the slot order differs from the
         * declaration order.
         */
        private const val CODE_RANGE: Int = 50
        const val LED_LIGHT_CODE: Int = 24576 + CODE_RANGE * 3
        const val IC_SERVICE_CODE: Int = 24576 + CODE_RANGE * 1
        const val NETWORK_CODE: Int = 24576 + CODE_RANGE * 2
        const val LCD_CODE: Int = 24576 + CODE_RANGE * 4
        const val SELF_INSPECTION_CODE: Int = 24576 + CODE_RANGE * 5
    }

    /**
     * Blocks on the messenger with a 5000L timeout argument and returns null when no response
     * comes back. R is reified so its runtime class can pick the decoding branch at each call
     * site.
     */
    inline fun <reified R> syncRequest(
        what: Short, action: Byte, type: Byte,
        data: Any? = null, dataType: Short = 0, classType: Type? = null
    ): R? {
        val requestData: ByteArray? = RequestMessengerManager.getSystemRequestData(dataType, data)
        val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger.syncRequest(
            ModuleContract.ExtendBusiness.BASE_CODE,
            SystemRequest(what, action, type, dataType, requestData),
            5000L
        )
        if (null != response) {
            // A nonzero param is raised as a NovaException carrying that code. A null error
            // payload gives the fallback text "Error".
            if (0 != response.param.toInt()) {
                throw NovaException(response.param,
                    response.data?.let {
                        JsonUtil.fromJson(
                            String(it, Charsets.UTF_8),
                            ErrorDescriptionBean::class.java
                        )
                    }?.errorDiscription ?: "Error"
                )
            }
            // ByteArray results skip JSON entirely. For other types, null data yields null.
            // classType lets callers give a full generic Type that R::class.java would lose to
            // erasure.
            return when (R::class) {
                ByteArray::class -> response.data as R?
                else -> {
                    response.data?.let {
                        if (null != classType) {
                            val resData =
                                JsonUtil.fromJson<R>(String(it, Charsets.UTF_8), classType)
                            if (null != resData) {
                                // Because the function is inline, this return leaves syncRequest
                                // itself, not just the let block. A null parse falls through to
                                // the R::class.java attempt.
                                return resData
                            }
                        }
                        JsonUtil.fromJson(String(it, Charsets.UTF_8), R::class.java)
                    }
                }
            }
        }
        return null
    }

    /**
     * Never returns a value. Every outcome, whether error, raw bytes, decoded object or null, is
     * delivered once through responseMessenger from inside the messenger's response callback.
     */
    inline fun <reified R : Any> asyncRequest(
        what: Short, action: Byte, type: Byte,
        data: Any? = null, dataType: Short = 0, responseMessenger: IResponseCallback<R?>,
        classType: Type? = null
    ) {
        val requestData: ByteArray? = RequestMessengerManager.getSystemRequestData(dataType, data)
        RequestMessengerManager.systemRequestMessenger.asyncRequest(
            ModuleContract.ExtendBusiness.BASE_CODE,
            SystemRequest(what, action, type, dataType, requestData),
            object : IResponseMessenger<SystemResponse> {
                override fun response(response: SystemResponse) {
                    if (0 != response.param.toInt()) {
                        responseMessenger.error(
                            response.param, response.data?.let {
                                JsonUtil.fromJson(
                                    String(it, Charsets.UTF_8),
                                    ErrorDescriptionBean::class.java
                                )
                            }?.errorDiscription ?: "Error"
                        )
                        return
                    }
                    when (R::class) {
                        // Void and ByteArray skip JSON and pass the raw bytes through; for Void
                        // the safe cast yields null.
                        Void::class, ByteArray::class -> responseMessenger.response(response.data as? R)
                        else -> {
                            // Decoding follows the same order as syncRequest: classType first,
                            // then R::class.java.
                            response.data?.let {
                                val jsonResult = String(it, Charsets.UTF_8)
                                val data =
                                    (if (null != classType) JsonUtil.fromJson<R>(
                                        String(
                                            it, Charsets.UTF_8
                                        ), classType
                                    ) else null) ?: JsonUtil.fromJson(jsonResult, R::class.java)
                                // When both parses return null, the caller gets error code 16 with
                                // the raw JSON and R's simple class name, rather than a null
                                // response.
                                if (null != data) {
                                    responseMessenger.response(data)
                                } else {
                                    responseMessenger.error(
                                        16,
                                        "json format failed, json = $jsonResult, class = ${R::class.java.simpleName}"
                                    )
                                }
                            } ?: run {
                                // A success with no data at all is reported as a null response,
                                // not as an error.
                                responseMessenger.response(null)
                            }
                        }
                    }
                }
            })
    }

}
