/*
 * Builds a 0x5250 reply that copies sequence, what, action, type and dataType from its request and
 * stores the status code in param, or parses such a reply from bytes.
 */
package nova.system.sdk.inter.core.protocol.bean

class SystemResponse : BasePacket {

    constructor(
            systemRequest: SystemRequest,
            statusCode: Short,//状态码，写入param字段
            data: ByteArray?

    ) : super(
            systemRequest.sequence,
            0x5250, systemRequest.what, statusCode, systemRequest.action,
            systemRequest.type, data?.size ?: 0, systemRequest.dataType, data
    )

    constructor(
            systemRequest: SystemRequest,
            statusCode: Short,
            data: String?) : this(
            systemRequest, statusCode, data?.toByteArray()
    )

    constructor(packetData: ByteArray) : super() {
        parsePacket(packetData)
    }

    /**
     * The response layout differs from the base one: type in the top byte, action next, status in
     * the low 16 bits. Type 0x03, action 0x05 and status 2 give 0x03050002, and the three getters
     * below undo this when parsing.
     */
    override fun makeRequestArgument(): Int {
        return (type.toInt() and 0xFF shl 24) + (action.toInt() and 0xFF shl 16) + (param.toInt() and 0xFFFF)
    }

    override fun getParam(arg: Int): Short {
        return (arg and 0xFFFF).toShort()
    }

    override fun getType(arg: Int): Byte {
        return (arg shr 24 and 0xFF).toByte()
    }

    override fun getAction(arg: Int): Byte {
        return (arg shr 16 and 0xFF).toByte()
    }

}
