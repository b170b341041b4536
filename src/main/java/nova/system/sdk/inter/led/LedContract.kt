/*
 * Sends LED-module system calls and turns the replies into typed results. Each call wraps its
 * arguments in a SystemRequest tagged with ModuleContract.Led.BASE_CODE and sends it through
 * RequestMessengerManager's shared messenger. syncRequest blocks until a reply arrives or the
 * timeout passes, then returns the value or throws NovaException. asyncRequest sends the result or
 * the error to an IResponseCallback instead. Both treat a nonzero param as an error and read its
 * message from JSON in the reply data.
 */
package nova.system.sdk.inter.led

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

object LedContract {
    object What {
        const val WHAT_FPGA: Short = 0x4010 // fpga 相關
    }

    object FpgaType {
        /**
         * FPGA版本信息查询。
         */
        const val FPGA_INFO: Byte = 0x00

        /**
         * FPGA固化。
         */
        const val FPGA_SOLIDIFY: Byte = 0x01

        /**
         * fpga升级。
         */
        const val FPGA_UPDATE: Byte = 0x02
    }

    /**
     * 系统调用（同步）。
     *
     * @param classType 反序列json的class类型，有时候传入List<T>时无法直接通过R解析出想要的数据
     *                  ，需要额外复写也用参数。
     * @param outTime   请求超时时间。
     *
     * @return 无响应或响应无数据时返回null；请求返回错误时抛出NovaException
     */
    inline fun <reified R> syncRequest(
        what: Short,
        action: Byte,
        type: Byte,
        data: Any? = null,
        classType: Type? = null,
        outTime: Long = 5000L
    ): R? {
        val systemRequestData = RequestMessengerManager.getSystemRequestData(0, data)
        // This call blocks for at most outTime milliseconds. A null response skips the whole run
        // block, so the method returns null.
        val response = RequestMessengerManager.systemRequestMessenger.syncRequest(
            ModuleContract.Led.BASE_CODE,
            SystemRequest(what, action, type, 0, systemRequestData),
            outTime
        )
        var resObj: R? = null
        response?.run {
            // The nonzero param becomes the exception code. The message is errorDiscription parsed
            // from the reply data, or "Error" when the data is absent or the parse yields null.
            if (param.toInt() != 0) { // 请求返回错误，则在后台对错误进行封装，直接再抛出异常接给开发人员
                throw NovaException(
                    param,
                    this.data?.let {
                        JsonUtil.fromJson(
                            String(it),
                            ErrorDescriptionBean::class.java
                        )?.errorDiscription
                    } ?: "Error"
                )
            }

            // A ByteArray result is returned raw, without decoding it as a string or parsing it as
            // JSON.
            if (R::class == ByteArray::class) {
                resObj = this.data as R?
            } else {
                this.data?.apply {
                    val json = String(this)
                    // This flag records whether the classType parse succeeded, so the R-based
                    // fallback runs only when it is needed.
                    var parseDataObj  = false

                    if (null != classType) {
                        // An explicit classType keeps generic arguments such as a List element
                        // type, which R::class.java loses through erasure.
                        val objectFromJson = JsonUtil.fromJson<R>(json, classType)
                        objectFromJson?.let {
                            resObj = objectFromJson
                            parseDataObj = true
                        }
                    }

                    // classType 未指定或解析失败时按 R 解析
                    if (!parseDataObj) {
                        val objectFromJson = JsonUtil.fromJson(json, R::class.java)
                        objectFromJson?.let {
                            resObj = objectFromJson
                        }
                    }
                }
            }
        }

        // The result is null when there is no response, when the response has no data, or when
        // both parses produce null.
        return resObj
    }

    /**
     * 系统调用（异步）。
     *
     * @param classType 反序列json的class类型，有时候传入List<T>时无法直接通过R解析出想要的数据
     *                  ，需要额外复写也用参数。
     */
    inline fun <reified R> asyncRequest(
        what: Short,
        action: Byte,
        type: Byte,
        data: Any? = null,
        responseCallback: IResponseCallback<R>? = null,
        classType: Type? = null
    ) {
        val systemRequestData = RequestMessengerManager.getSystemRequestData(0, data)
        RequestMessengerManager.systemRequestMessenger.asyncRequest(
            ModuleContract.Led.BASE_CODE,
            SystemRequest(what, action, type, 0, systemRequestData),
            object : IResponseMessenger<SystemResponse> {
                // Every outcome, error replies included, goes to responseCallback; this path never
                // throws.
                override fun response(response: SystemResponse) {
                    response.run {
                        if (param.toInt() == 0) {
                            when (R::class) {
                                // The reply bytes are passed through a safe cast. For R = Void the
                                // cast of a ByteArray always fails, so the callback always
                                // receives null.
                                ByteArray::class, Void::class -> responseCallback?.response(this.data as? R)
                                else -> {
                                    this.data?.apply {
                                        val json = String(this)
                                        // The elvis chain tries classType first. It falls back to
                                        // R::class.java when classType is null or when that parse
                                        // returns null.
                                        val objectFromJson: R? =
                                            (if (null == classType) {
                                                null
                                            } else {
                                                JsonUtil.fromJson(String(this), classType)
                                            }
                                                ?: JsonUtil.fromJson(
                                                    String(this),
                                                    R::class.java
                                                ))
                                        if (null != objectFromJson) {
                                            responseCallback?.response(objectFromJson)
                                        } else {
                                            // A failed parse is reported with code 16. The message
                                            // carries the raw JSON and R's simple class name.
                                            responseCallback?.error(
                                                16,
                                                "json format failed, json = $json, class = ${R::class.java.simpleName}"
                                            )
                                        }
                                        // Because apply is inline, this return leaves response()
                                        // itself. Without it the callback would also get the null
                                        // response below.
                                        return
                                    }
                                    // This line is reached only when a successful reply has no
                                    // data, so the callback receives null.
                                    responseCallback?.response(null)
                                }
                            }
                        } else {
                            // The error message is extracted the same way as on the sync path,
                            // then given to the callback with param as the code instead of being
                            // thrown.
                            responseCallback?.error(
                                param,
                                this.data?.let {
                                    JsonUtil.fromJson(
                                        String(it),
                                        ErrorDescriptionBean::class.java
                                    )?.errorDiscription
                                } ?: "Error"
                            )
                        }
                    }
                }
            })
    }
}
