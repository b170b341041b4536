/*
 * Sends requests to the sub-device service and decodes its replies. Callers pick a device with a
 * What code (fan, relay or Lora), a query with the matching Type code, and an action. They then
 * call syncRequest, which blocks and returns a value or throws, or asyncRequest, which reports
 * through a callback. Both build the SystemRequest the same way and send it to
 * ModuleContract.SubService.BASE_CODE. A param of 0 means success: a ByteArray result is passed
 * through raw and other results are parsed from UTF-8 JSON, while any other param is an error
 * whose text comes from an ErrorDescriptionBean in the data.
 */
package nova.system.sdk.inter.subdevice

import java.lang.reflect.Type

import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse

object SubDeviceContract {

    object What {
        /** 数字量输出设备（风机）*/
        const val FAN: Short = 0x5010

        /** 数字量输出设备（电锁）*/
        const val RELAY: Short = 0x5011

        /** LORA*/
        const val LORA: Short = 0x5012
    }

    object TypeFan {
        /** 获取风机状态 */
        const val FAN_STATUS: Byte = 0
    }

    object TypeRelay {
        /** 获取继电器状态 */
        const val RELAY_STATUS: Byte = 0
        /** 判断是否存在该继电器 */
        const val RELAY_EXIST: Byte = 1
    }

    object TypeLora {
        /** 获取 lora 状态 */
        const val LORA_STATUS: Byte = 0
    }


    /**
     * Passes a timeout of 5000 to the messenger. A null response gives null, and so does success
     * with no data or JSON that parses to null. A non-zero param throws NovaException.
     */
    inline fun <reified R : Any> syncRequest(
        what: Short,
        action: Byte,
        type: Byte,
        data: Any? = null,
        classType: Type? = null
    ): R? {
        val dataBytes = RequestMessengerManager.getSystemRequestData(0x0.toShort(), data)
        val req = SystemRequest(what, action, type, 0x0.toShort(), dataBytes)
        val response = RequestMessengerManager.systemRequestMessenger.syncRequest(
            ModuleContract.SubService.BASE_CODE,
            req,
            5000
        )

        if (response != null) {
            if (response.param.toInt() == 0x0) {
                // Reified R allows this runtime class check. For ByteArray the raw bytes are
                // returned with no parsing, and as? yields null instead of throwing on a mismatch.
                return if (R::class == ByteArray::class) {
                    response.data as? R
                } else {
                    response.data?.let { data ->
                        if (classType != null) {
                            JsonUtil.fromJson(data.toString(charset = Charsets.UTF_8), classType)
                                ?: JsonUtil.fromJson(
                                    data.toString(charset = Charsets.UTF_8),
                                    R::class.java
                                )
                        } else {
                            JsonUtil.fromJson(
                                data.toString(charset = Charsets.UTF_8),
                                R::class.java
                            )
                        }
                    }
                }

            } else {
                // An error response without data gives the text "Error".
                val errorBean = response.data?.let {
                    JsonUtil.fromJson(
                        it.toString(charset = Charsets.UTF_8),
                        ErrorDescriptionBean::class.java
                    )
                }
                // The exception code is param itself. Data that does not parse to a bean falls
                // back to "Error" the same way as missing data.
                throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
            }
        } else {
            // Because a null response returns null, callers cannot tell it apart from a successful
            // reply without data.
            return null
        }
    }

    /**
     * Returns at once and passes no timeout, unlike syncRequest. The outcome reaches
     * responseMessenger through the messenger's response call and is dropped if responseMessenger
     * is null.
     */
    inline fun <reified R : Any> asyncRequest(
        what: Short,
        action: Byte,
        type: Byte,
        data: Any? = null,
        responseMessenger: IResponseCallback<R>? = null,
        classType: Type? = null
    ) {
        val dataBytes = RequestMessengerManager.getSystemRequestData(0x0.toShort(), data)
        val req = SystemRequest(what, action, type, 0x0.toShort(), dataBytes)
        RequestMessengerManager.systemRequestMessenger.asyncRequest(
            ModuleContract.SubService.BASE_CODE,
            req,
            object : IResponseMessenger<SystemResponse> {
                override fun response(response: SystemResponse) {
                    if (response.param.toInt() == 0x0) {
                        // ByteArray and Void skip JSON parsing. For Void, as? on the data always
                        // gives null, so the callback receives response(null).
                        if (R::class != ByteArray::class && R::class != Void::class) {
                            // Success with no data falls to the elvis branch and calls
                            // response(null).
                            response.data?.let {
                                val json = it.toString(charset = Charsets.UTF_8)
                                val bean =
                                    if (classType != null) {
                                        JsonUtil.fromJson(
                                            it.toString(charset = Charsets.UTF_8),
                                            classType
                                        )
                                            ?: JsonUtil.fromJson(json, R::class.java)
                                    } else {
                                        JsonUtil.fromJson(json, R::class.java)
                                    }
                                // A parse failure is reported as error code 16 with the JSON and
                                // class name, whereas syncRequest would just return null.
                                if (bean == null) {
                                    responseMessenger?.error(
                                        16,
                                        "json format failed, json = $json, class = ${R::class.java.simpleName}"
                                    )
                                } else {
                                    responseMessenger?.response(bean)
                                }
                            } ?: responseMessenger?.response(null)
                        } else {
                            responseMessenger?.response(response.data as? R)
                        }
                    } else {
                        // The error code is param; as in the sync path, no data gives "Error".
                        response.run {
                            val errorBean = this.data?.let {
                                JsonUtil.fromJson(
                                    it.toString(charset = Charsets.UTF_8),
                                    ErrorDescriptionBean::class.java
                                )
                            }
                            responseMessenger?.error(param, errorBean?.errorDiscription ?: "Error")
                        }

                    }
                }
            })
    }


}
