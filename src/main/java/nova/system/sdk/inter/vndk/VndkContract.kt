/*
 * Builds SystemRequest messages for the Vndk module and sends them through
 * RequestMessengerManager's system messenger, either blocking with a timeout or with a callback.
 * Both request functions pack what, action, type and the payload into a SystemRequest and address
 * it with ModuleContract.Vndk.BASE_CODE. A non-zero response param becomes an error. Otherwise the
 * data is handed back raw for ByteArray, or parsed from JSON into R. The nested objects hold the
 * what codes and the per-block type and constant values that callers pass in.
 */
package nova.system.sdk.inter.vndk

import java.lang.reflect.Type

import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.bean.SystemRequest

/**
 * The functions are inline with a reified R so that R::class can be compared and handed to the
 * JSON parser at run time.
 */
object VndkContract {
    /**
     * 同步请求消息
     * @type 请求type值
     * @data 请求data值
     * @outTime 请求超时时间，单位ms
     */
    inline fun <reified R : Any> syncRequest(
        what: Short,
        action: Byte,
        type: Byte,
        data: Any? = null,
        classType: Type? = null,
        outTime: Long = 5000
    ): R? {
        // run on RequestMessengerManager brings getSystemRequestData into scope; the request's
        // fourth field and the data index are both 0.
        val systemRequest = RequestMessengerManager.run {
            SystemRequest(
                what,
                action,
                type,
                0,
                getSystemRequestData(0, data)
            )
        }
        // Waits up to outTime ms; a null response skips the block below, so the function returns
        // null.
        val responseMessage =
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.Vndk.BASE_CODE,
                systemRequest,
                outTime
            )
        var result: R? = null
        responseMessage?.run {
            // A non-zero param means the remote side failed; its data is then read as a JSON error
            // description, and a null data payload gives "Error".
            if (param.toInt() != 0) {
                val des = this.data?.let {
                    JsonUtil.fromJson(
                        String(it),
                        ErrorDescriptionBean::class.java
                    )?.errorDiscription
                } ?: "Error"
                // The remote param becomes the exception code, carried together with the parsed
                // description.
                throw NovaException(param, des)
            }
            // ByteArray results bypass JSON, so the raw payload is returned as is, and a null
            // payload gives null.
            if (R::class == ByteArray::class) {
                result = this.data as R?
            } else if (this.data != null) {
                // A given classType lets generic targets such as a list type be parsed; if it is
                // null or that parse yields null, the data is parsed again against R::class.java.
                result = classType?.let {
                    JsonUtil.fromJson<R>(
                        String(this.data!!),
                        it
                    )
                } ?: JsonUtil.fromJson(String(this.data!!), R::class.java)
            }
        }
        return result
    }

    /**
     * 异步请求消息
     * @type 请求type值
     * @data 请求data值
     */
    inline fun <reified R : Any> asyncRequest(
        what: Short,
        action: Byte,
        type: Byte,
        data: Any? = null,
        responseMessenger: IResponseCallback<R>? = null,
        classType: Type? = null
    ) {
        val systemRequest = RequestMessengerManager.run {
            SystemRequest(
                what,
                action,
                type,
                0,
                getSystemRequestData(0, data)
            )
        }
        // The lambda runs when the response arrives; with a null responseMessenger every outcome
        // is dropped.
        RequestMessengerManager.systemRequestMessenger.asyncRequest(
            ModuleContract.Vndk.BASE_CODE,
            systemRequest,
            IResponseMessenger { response ->
                if (response.param.toInt() == 0) {
                    // Void targets are passed through unparsed too; as? R turns a payload that
                    // does not fit R into null instead of throwing.
                    if (R::class == ByteArray::class || R::class == Void::class) {
                        responseMessenger?.response(response.data as? R)
                    } else {
                        val str = response.data
                        str?.run {
                            val value = classType?.let {
                                JsonUtil.fromJson<R>(
                                    String(str),
                                    it
                                )
                            } ?: JsonUtil.fromJson(String(str), R::class.java)
                            // A failed parse is reported as error 16, with the raw JSON text and
                            // R's simple class name, instead of a null success.
                            if (value != null) {
                                responseMessenger?.response(value)
                            } else {
                                responseMessenger?.error(
                                    16,
                                    "json format failed, json = ${String(this)}, class = ${R::class.java.simpleName}"
                                )
                            }
                            // Leaves the lambda so that response(null) below is reached only when
                            // the payload is null.
                            return@IResponseMessenger
                        }
                        // A success without data for a parsed type still completes the callback,
                        // with null.
                        responseMessenger?.response(null)
                    }
                } else {
                    // Error data is read as a JSON error description; a null payload falls back
                    // to "Error" so that error is still called.
                    val des = response.data?.let {
                        JsonUtil.fromJson(
                            String(it),
                            ErrorDescriptionBean::class.java
                        )?.errorDiscription
                    } ?: "Error"
                    // The caller receives the remote param as the error code, unchanged.
                    responseMessenger?.error(response.param, des)
                }
            })
    }

    /**
     * A blocking request of the display block (what 0x200b).
     */
    inline fun <reified R : Any> sendAwaitSystemRequestMainServer(
        action: Byte,
        data: Any?,
        type: Byte,
        classType: Type? = null
    ): R? = syncRequest(What.WHAT_DISPLAY, action, type, data, classType)

    /**
     * what codes select the block a request addresses; sendAwaitSystemRequestMainServer always
     * uses WHAT_DISPLAY.
     */
    object What {
        const val WHAT_CONTROL: Short = 0x200a // 控制
        const val WHAT_DISPLAY: Short = 0x200b // 显示
        const val WHAT_EXPERTISE: Short = 0x200c // 专家功能
        const val WHAT_NETWORK: Short = 0x200d // 网络
        const val WHAT_SYSTEM: Short = 0x200e // 系统
    }

    /**
     * The values are not in declaration order: 8 and 9 are listed after 10, and 5 to 7 are not
     * defined here.
     */
    object SystemType {
        const val VENDOR_STORAGE: Byte = 0 // 厂家存储
        const val BLOCK_DATA: Byte = 1
        const val COMPRESS_FILE: Byte = 2 // 打包文件
        const val CLEAR_FILE: Byte = 3
        const val CPU_INFO: Byte = 4 // 过程CPU信息
        const val LS_USB: Byte = 10 // 枚举底层USB接口
        const val PROCESS_INFO: Byte = 8 // 过程信息
        const val WATCH_DOG: Byte = 9 // 看门狗功能
    }

    /**
     * 3 and 4 are not defined in this set.
     */
    object DisplayType {
        const val CUSTOM_RESOLUTION: Byte = 0
        const val HDMI_MODE: Byte = 1
        const val HDMI_CONNECT: Byte = 2
        const val SYSTEM_SOURCE: Byte = 5
        const val SOURCE_EDID: Byte = 6
        const val SOURCE_LIST: Byte = 7
        const val RESOLUTION_ADAPTATION: Byte = 8
        const val HDMI_STATE: Byte = 9
        const val HDMI_OUT_ENABLE: Byte = 10
        const val HDMI_OUT_MODULE: Byte = 11
        const val WM_SIZE: Byte = 12
    }

    /**
     * Values 5 to 7 are not defined here.
     */
    object ControlType {
        const val GPIO: Byte = 0
        const val SERIAL_PORT: Byte = 1
        const val SERIAL_PORT_2: Byte = 2
        const val USB: Byte = 3
        const val USB_LIST: Byte = 4
        const val HARDWARE_LINK: Byte = 8
    }

    object NetworkType {
        const val AP_ISOLATION: Byte = 0
        const val AP_POWER: Byte = 1
    }

    /**
     * The insulation values are Int, while AP_POWER_MODE_INDEX is a Short.
     */
    object NetworkConstant {
        const val CLOSE_INSULATION = 0
        const val OPEN_INSULATION = 1
        const val AP_POWER_MODE_INDEX: Short = 6
    }

    /**
     * Type values for requests of the expertise block.
     */
    object ExpertiseType {
        const val RW_FPGA: Byte = 0 // 读写FPGA寄存器(调试用)
        const val LOAD_FPGA: Byte = 1 // 加载FPGA程序
        const val FPGA_SPI_STATE: Byte = 2 // FPGA SPI模式状态
    }

    /**
     * Unlike the type objects, these values are Int rather than Byte.
     */
    object LinkType {
        const val HDMI_IN_MODE = 0x0
        const val HDMI_OUT_MODE = 0x1
        const val ETH_PHY_MODE = 0x2
        const val LED_PHY_MODE = 0x3
    }
}
