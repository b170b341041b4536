/*
 * Sends two kinds of request: system requests and three-generation card packets. Each kind has its
 * own lazily created messenger, and each has a sync and an async form. Requests are built here and
 * handed to the matching messenger. Raw reply bytes arrive through systemResponse and
 * threeGenerationResponse, which wrap them in response beans and pass them to that same messenger.
 * Replies are turned into a typed result of R. On failure the sync forms throw, and the async
 * forms call error on the IResponseCallback.
 */
package nova.system.sdk.inter.core.messenger

import java.lang.reflect.Type

import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPFunctionCardRequestPacket
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPReceiverCardRequestPacket
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPRequestPacket
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPResponsePacket
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPSenderCardRequestPacket

object RequestMessengerManager {
    val logger: IBaseLogger = LoggerManager.getRunningLogger("RequestMessengerManager")

    /**
     * Default outTime for syncSystemRequest and both syncThreeGenerationRequest overloads. The
     * async forms take no timeout here.
     */
    const val DEFAULT_OUT_TIME: Long = 5000

    /**
     * Public because the public inline functions use it directly, and public inline bodies may
     * only reach public members.
     */
    val systemRequestMessenger: SystemRequestMessenger by lazy { SystemRequestMessenger() }
    /**
     * Private, so inline functions cannot touch it. They reach it through the non-inline
     * syncThreeGenerationRequest(request) and asyncThreeGenerationRequest(request, messenger)
     * overloads instead.
     */
    private val tpRequestMessenger: ThreeGenerationRequestMessenger by lazy { ThreeGenerationRequestMessenger() }

    inline fun <reified R : Any?> syncSystemRequest(
        code: Int, what: Short, action: Byte, type: Byte,
        dataType: Short,
        data: Any? = null, outTime: Long = DEFAULT_OUT_TIME,
        classType: Type? = null
    ): R? {
        // Encodes data by dataType in getSystemRequestData: dataType 1 sends raw bytes, and any
        // other value sends JSON bytes.
        val requestData = getSystemRequestData(dataType, data)
        val responseData = systemRequestMessenger.syncRequest(
            code,
            SystemRequest(what, action, type, dataType, requestData),
            outTime
        )
        // Stays null when the messenger returns no response, so a missing reply gives a null
        // result rather than an exception.
        var returnData: Any? = null
        if (responseData != null) {
            // Any non-zero param is an error code. The payload is then read as a JSON error
            // description, and a null payload gives the message "Error".
            if (responseData.param.toInt() != 0) {
                throw NovaException(
                    responseData.param,
                    responseData.data?.let {
                        JsonUtil.fromJson(
                            String(it),
                            ErrorDescriptionBean::class.java
                        )?.errorDiscription
                    } ?: "Error"
                )
            }
            // A ByteArray result gets the payload unparsed. Other types are parsed from the
            // payload as a JSON string.
            returnData = if (R::class == ByteArray::class) {
                responseData.data
            } else {
                if (responseData.data != null) {
                    // classType is tried first so generic results can be parsed. For example,
                    // List<Foo> has only List as R::class.java.
                    if (classType != null) {
                        JsonUtil.fromJson<R>(String(responseData.data!!), classType)?.let {
                            // This return leaves syncSystemRequest itself. If the classType parse
                            // gives null, the code falls through to parsing with R::class.java.
                            return it
                        }
                    }
                    JsonUtil.fromJson(String(responseData.data!!), R::class.java)
                } else {
                    null
                }
            }
        }
        // R is reified, so this cast is checked at run time and throws ClassCastException if the
        // parsed value is not an R.
        return returnData as R?
    }

    /**
     * Same encoding and type dispatch as syncSystemRequest, but the result goes to
     * responseCallback. A null callback means replies are dropped. Error code 16 is reported when
     * neither classType nor R::class.java parses the payload.
     */
    inline fun <reified R : Any?> asyncSystemRequest(
        code: Int, what: Short, action: Byte, type: Byte,
        dataType: Short,
        data: Any? = null,
        responseCallback: IResponseCallback<R>? = null,
        classType: Type? = null
    ) {
        val requestData = getSystemRequestData(dataType, data)
        systemRequestMessenger.asyncRequest(
            code,
            SystemRequest(what, action, type, dataType, requestData),
            object : IResponseMessenger<SystemResponse> {
                override fun response(response: SystemResponse) {
                    if (response.param.toInt() == 0) {
                        // ByteArray results get the raw payload unparsed. Void results always
                        // get null.
                        if (R::class == ByteArray::class || R::class == Void::class) {
                            responseCallback?.response(if (R::class == Void::class) null else response.data as R?)
                        } else {
                            if (response.data != null) {
                                val noneNullResponseData = response.data!!
                                // With no classType this is null, so only the R::class.java parse
                                // below is used.
                                val resultObj: R? =
                                    if (classType == null) {
                                        null
                                    } else {
                                        JsonUtil.fromJson(
                                            String(noneNullResponseData),
                                            classType
                                        )
                                    }
                                    
                                if (resultObj != null) {
                                    responseCallback?.response(resultObj)
                                    // Returns only from this response override, skipping the
                                    // fallback parse.
                                    return
                                }
                                val json: String = String(noneNullResponseData)
                                val tResultObj: R? =
                                    JsonUtil.fromJson(
                                        json,
                                        R::class.java
                                    )
                                if (tResultObj != null) {
                                    responseCallback?.response(tResultObj)
                                } else {
                                    responseCallback?.error(16,"json format failed, json = " + json + ", class = " + R::class.java.simpleName)
                                }
                            } else {
                                // A success reply with no payload gives the callback null for any
                                // non-ByteArray, non-Void R.
                                responseCallback?.response(null)
                            }
                        }
                    } else {
                        // The error path reads response.data as a JSON error description; a null
                        // payload gives the message "Error".
                        responseCallback?.error(
                            response.param,
                            (response.data?.let {
                                JsonUtil.fromJson(
                                    String(it),
                                    ErrorDescriptionBean::class.java
                                )?.errorDiscription
                            } ?: "Error")
                        )
                    }
                }
            })
    }

    /**
     * Wraps the raw reply bytes in a SystemResponse and passes it to the system messenger.
     */
    fun systemResponse(response: ByteArray) {
        systemRequestMessenger.response(SystemResponse(response))
    }

    /**
     * deviceType: 0 发送卡，1 接收卡，2 功能卡；address: 设备地址
     * portIndex: 端口号，功能卡、接收卡需要，发送卡不传
     * receiveCardIndex: 接收卡【指定】功能卡，0x00，默认不指定
     * data:请求数据
     * dataLen: 数据长度
     * outTime：超时等待时间，默认5秒
     */
    inline fun <reified R : Any?> syncThreeGenerationRequest(
        deviceType: Byte, address: Int,
        portIndex: Byte = 0x00, receiveCardIndex: Short = 0x00.toShort(),
        dataLen: Int, data: ByteArray? = null,
        outTime: Long = DEFAULT_OUT_TIME
    ): R? {
        // Chain: build the packet for deviceType, then send and wait up to outTime. The non-inline
        // overload throws NovaNullException on no reply. getResult then converts the packet to R.
        return getResult(
            syncThreeGenerationRequest(
                createThreeGenerationRequest(
                    deviceType,
                    address,
                    portIndex,
                    receiveCardIndex,
                    dataLen,
                    data
                ), outTime
            )
        )
    }

    /**
     * The result of a three-generation reply as R: the little-endian value for Int, the data
     * otherwise; for a write (code not 0) only Boolean gets a value, true when ack is 0.
     */
    inline fun <reified R : Any?> getResult(response: TPResponsePacket?): R? {
        var returnData: Any? = null
        // The !! throws NullPointerException on a null packet. The sync path never passes null,
        // because the overload it uses throws first.
        when (response!!.code) {
            0.toByte() -> {
                when (R::class) {
                    Int::class -> {
                        // When code is 0 but ack is not 0, an Int result is null, not an error.
                        if (response.ack == 0x00.toByte()) {
                            // Example: data [0x34, 0x12] with dataLen 2 gives 0x1234 = 4660. If
                            // dataLen exceeds data.size, the result is -1.
                            returnData = bytesToInt(response.data, 0, response.dataLen)
                        }
                    }
                    else -> {
                        // Any R other than Int receives the raw data, whatever the ack value.
                        returnData = response.data
                        if (returnData == null) {
                            throw NovaNullException("response data is null")
                        }
                    }
                }
            }
            else -> {
                // For a non-zero code only Boolean is filled. Every other R returns null.
                when (R::class) {
                    Boolean::class -> {
                        returnData = response.ack == 0x00.toByte()
                    }
                }
            }
        }
        return returnData as R?
    }

    fun syncThreeGenerationRequest(request: TPRequestPacket, outTime: Long = DEFAULT_OUT_TIME): TPResponsePacket {
        // A null reply from the messenger becomes NovaNullException, so callers of this overload
        // always get a packet.
        return tpRequestMessenger.syncRequest(request = request, outTime = outTime) as TPResponsePacket?
            ?: throw NovaNullException("response is null")
    }

    /**
     * deviceType: 0 发送卡，1 接收卡，2 功能卡；address: 设备地址
     * portIndex: 端口号，功能卡、接收卡需要，发送卡不传
     * receiveCardIndex: 接收卡/功能卡，0x00，默认不指定
     * data:请求数据
     * dataLen: 数据长度
     */
    inline fun <reified R : Any?> asyncThreeGenerationRequest(
        deviceType: Byte, address: Int,
        portIndex: Byte = 0x00, receiveCardIndex: Short = 0x00.toShort(),
        dataLen: Int, data: ByteArray? = null,
        responseCallback: IResponseCallback<R>? = null
    ) {
        // Async counterpart of getResult, with stricter rules. With code 0, a non-zero ack is
        // reported as an error using ack as the code. Only Int and ByteArray are accepted as
        // result types. Any other R gets error 12.
        asyncThreeGenerationRequest(
            createThreeGenerationRequest(
                deviceType,
                address,
                portIndex,
                receiveCardIndex,
                dataLen,
                data
            ), object : IResponseMessenger<TPResponsePacket> {
                override fun response(response: TPResponsePacket) {
                    when (response.code) {
                        0.toByte() -> {
                            if (response.ack == 0x00.toByte()) {
                                when (R::class) {
                                    Int::class -> {
                                        responseCallback?.response(
                                            bytesToInt(
                                                response.data,
                                                0,
                                                response.dataLen
                                            ) as R
                                        )
                                    }
                                    ByteArray::class -> {
                                        responseCallback?.response(
                                            (response.data
                                                ?: throw NovaNullException("response data is null")) as R
                                        )
                                    }
                                    else -> {
                                        responseCallback?.error(12, "not support response type")
                                    }
                                }
                            }else{
                                responseCallback?.error(response.ack.toShort(), "ack is error")
                            }
                        }
                        else -> {
                            // With a non-zero code: Boolean R gets true exactly when ack is 0, and
                            // Void R gets null. Any other R gets error 12.
                            when (R::class) {
                                Boolean::class -> {
                                    responseCallback?.response((response.ack == 0x00.toByte()) as R)
                                }
                                Void::class -> {
                                    responseCallback?.response(null)
                                }
                                else -> {
                                    responseCallback?.error(12, "not support response type")
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Non-inline, so the inline overload above can reach the private tpRequestMessenger through
     * it.
     */
    fun asyncThreeGenerationRequest(
        request: TPRequestPacket,
        responseMessenger: IResponseMessenger<TPResponsePacket>
    ) {
        tpRequestMessenger.asyncRequest(request = request, responseMessenger = responseMessenger)
    }

    fun threeGenerationResponse(response: ByteArray) {
        // Wraps the raw reply bytes in a TPResponsePacket and passes it to the three-generation
        // messenger.
        tpRequestMessenger.response(TPResponsePacket(response))
    }

    /**
     * deviceType: 0 发送卡，1 接收卡，2 功能卡；address: 设备地址
     * portIndex: 端口号，功能卡、接收卡需要
     * receiveCardIndex: 接收卡/功能卡 0 默认不指定
     * dataLen:数据长度
     * data:请求数据
     */
    fun createThreeGenerationRequest(
        deviceType: Byte, address: Int, portIndex: Byte = 0x00,
        receiveCardIndex: Short = 0x00.toShort(), dataLen: Int, data: ByteArray?
    ): TPRequestPacket {
        // deviceType selects the packet class: 0 is a sender card, 1 a receiver card and 2 a
        // function card. Any other value throws NovaInvalidParamsException before anything is
        // sent.
        return when (deviceType) {
            0.toByte() -> {
                // Sender packets take no port or receive-card index, so portIndex and
                // receiveCardIndex are ignored for deviceType 0.
                TPSenderCardRequestPacket(
                    address, data, dataLen
                )
            }
            1.toByte() -> {
                TPReceiverCardRequestPacket(
                    address, data, dataLen, portIndex, receiveCardIndex
                )
            }
            2.toByte() -> {
                TPFunctionCardRequestPacket(
                    address, data, dataLen, portIndex, receiveCardIndex
                )
            }
            else -> {
                throw NovaInvalidParamsException("deviceType ${deviceType} is not support")
            }
        }
    }

    /**
     * Reads length bytes from offset as an unsigned little-endian integer. It returns -1 when
     * offset + length runs past the end of buffer.
     */
    fun bytesToInt(buffer: ByteArray, offset: Int, length: Int): Int {
        if (offset + length > buffer.size) {
            return -1
        }
        var result = 0
        // little-endian: byte i holds bits 8*i .. 8*i+7
        for (i in 0 until length) {
            // The "and 0xff" stops sign extension. Example: byte 0x80 would otherwise become -128
            // and spill into the higher bits. With it, the bytes [0x80, 0x01] give 0x80 + (0x01
            // shl 8) = 384.
            result += ((buffer[offset + i].toInt() and 0xff) shl 8 * i)
        }
        return result
    }

    /**
     * Null data always gives null, whatever dataType is. dataType 1 expects data to already be a
     * ByteArray, and the cast throws ClassCastException otherwise. Any other dataType serialises
     * data to a JSON string, then to bytes with Kotlin's default UTF-8 encoding.
     */
    fun getSystemRequestData(dataType: Short, data: Any?): ByteArray? {
        return when (dataType) {
            // The return inside run leaves getSystemRequestData directly with the cast bytes.
            1.toShort() -> data?.run { return data as ByteArray }
            else -> {
                data?.run { return JsonUtil.toJsonString(data)?.toByteArray() }
            }
        }
    }
}
