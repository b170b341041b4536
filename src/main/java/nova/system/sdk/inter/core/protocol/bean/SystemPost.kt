/*
 * Builds or parses 0x504F packets for commands that need no reply. A new post gets the next shared
 * sequence number, param 0 and a length equal to the payload size. A string payload is sent as
 * bytes with dataType 0.
 */
package nova.system.sdk.inter.core.protocol.bean

//适用于无需等待响应的命令
class SystemPost : BasePacket {
    constructor(packetData: ByteArray) : super() {
        parsePacket(packetData)
    }

    constructor(what: Short, action: Byte, type: Byte, data: String?) : this(
            what, action, type, 0, data?.toByteArray()
    )

    constructor(what: Short, action: Byte, type: Byte, dataType: Short, data: ByteArray?) : super(
            atomicInteger.getAndIncrement() % Int.MAX_VALUE, 0x504F,
            what, 0, action, type, data?.size ?: 0, dataType, data
    )

    companion object {
        // Uses the same bit layout as getCommand, so a command can be computed without building a
        // packet.
        fun makeCommand(what: Short, action: Byte, type: Byte): Int {
            return (what.toInt() shl 16) + ((action.toInt() and 0xFF) shl 8) + (type.toInt() and 0xFF)
        }
    }
}
