/*
 * Models one protocol packet: a 24-byte header followed by an optional payload. makePacket writes
 * the fields at fixed offsets, packs param, type and action into one int at offset 12 through
 * makeRequestArgument, and adds a header checksum. parsePacket reads the same offsets back and
 * splits that int with getParam, getType and getAction. Subclasses override these four methods
 * together to use another bit layout. The companion counter supplies sequence numbers to
 * subclasses.
 */
package nova.system.sdk.inter.core.protocol.bean

import java.util.concurrent.atomic.AtomicInteger

import nova.system.sdk.inter.core.IRequest
import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.android.toolscomponent.BitConverter

open class BasePacket : IRequest<Int> {

    companion object {
        /**
         * 协议标识位的定值
         */
        const val FLAG_VALUE = 0x4E4F5641
        /**
         * This counter is shared by every subclass in the process, so requests and posts draw from
         * one rising sequence.
         */
        val atomicInteger = AtomicInteger()
    }

    constructor()

    constructor(
            sequence: Int,//序列号，标识请求的命令包
            packetType: Short,//SystemRequest为0x5251， SystemResponse为0x5250
            what: Short,//命令，标识主命令的类型，数据类型的分类
            param: Short = 0,//标识命令参数，如果命令有需要可以设定参数使用
            action: Byte,//标识命令的操作行为，增加，修改，删除，查询
            type: Byte,//标识命令的二级分类
            length: Int,//包数据长度，根据dataType指定的类型对应大小
            dataType: Short = 0,//数据要进行的解析类型,0表示字符串采用Utf-8编码的byte数组，1表示原始byte数组
            data: ByteArray? = null
    ) : this() {
        this.sequence = sequence
        this.packetType = packetType
        this.what = what
        this.param = param
        this.action = action
        this.type = type
        this.length = length
        this.dataType = dataType
        this.data = data
    }

    var flag = FLAG_VALUE//协议标识位，定值为FLAG_VALUE
    var sequence: Int = 0//序列号，标识请求的命令包
    var packetType: Short = 0//SystemRequest为0x5251， SystemResponse为0x5250
    var what: Short = 0//命令，标识主命令的类型，数据类型的分类
    var param: Short = 0//标识命令参数，如果命令有需要可以设定参数使用
    var action: Byte = 0//标识命令的操作行为，增加，修改，删除，查询
    var type: Byte = 0//标识命令的二级分类
    var length: Int = 0//包数据长度，根据dataType指定的类型对应大小
    var dataType: Short = 0//数据要进行的解析类型,0表示字符串采用Utf-8编码的byte数组，1表示原始byte数组
    var checkSum: Short = 0//包头字节求和后取低16位
    var data: ByteArray? = null  //数据包

    fun makePacket(): ByteArray {
        // The header takes 24 bytes, and the payload room comes from length rather than data's
        // size, so the two must agree for the copy below.
        val buffer = ByteArray(24 + if (data == null) 0 else length)
        BitConverter.intToBytes(buffer, 0, flag)
        BitConverter.intToBytes(buffer, 4, sequence)
        BitConverter.shortToBytes(buffer, 8, packetType)
        BitConverter.shortToBytes(buffer, 10, what)
        BitConverter.intToBytes(buffer, 12, makeRequestArgument())
        BitConverter.intToBytes(buffer, 16, length)
        BitConverter.shortToBytes(buffer, 20, dataType)
        // This must run before bytes 22 onward are written: checkSum adds every byte of the array,
        // and those bytes are still zero here.
        checkSum = checkSum(buffer, 0, 22)//校验部分
        BitConverter.shortToBytes(buffer, 22, checkSum)
        data?.apply {
            System.arraycopy(this, 0, buffer, 24, size)
        }
        return buffer
    }

    @Throws(NovaInvalidParamsException::class)
    fun parsePacket(packetData: ByteArray) {
        if (packetData.size < 24) {
            throw NovaInvalidParamsException("packetData is less than head size 24")
        }
        flag = BitConverter.bytesToInt(packetData, 0)
        sequence = BitConverter.bytesToInt(packetData, 4)
        packetType = BitConverter.bytesToShort(packetData, 8)
        what = BitConverter.bytesToShort(packetData, 10)
        val value = BitConverter.bytesToInt(packetData, 12)
        param = getParam(value)
        action = getAction(value)
        type = getType(value)
        length = BitConverter.bytesToInt(packetData, 16)
        dataType = BitConverter.bytesToShort(packetData, 20)
        checkSum = BitConverter.bytesToShort(packetData, 22)
        // A negative length, or one longer than the bytes after the header, is rejected; extra
        // trailing bytes are ignored.
        if (length < 0 || length > packetData.size - 24) {
            throw NovaInvalidParamsException("packet length $length does not match data size ${packetData.size - 24}")
        }
        if (length != 0) {
            data = ByteArray(length)
            System.arraycopy(packetData, 24, data, 0, length)
        }
    }

    open fun makeRequestArgument(): Int {
        // Param goes in the upper 16 bits, type in bits 8-15 and action in the low byte; param 2,
        // type 0x03 and action 0x05 give 0x00020305.
        return (type.toInt() and 0xFF shl 8) + (action.toInt() and 0xFF) + (param.toInt() and 0xFFFF shl 16)
    }

    override fun getCommand(): Int {
        // What goes in the upper 16 bits, action in bits 8-15 and type in the low byte; what
        // 0x2001, action 0x05 and type 0x01 give 0x20010501. Param is left out, so a response has
        // its request's command whatever the status.
        return (what.toInt() shl 16) + ((action.toInt() and 0xFF) shl 8) + (type.toInt() and 0xFF)
    }

    override fun getIdentifier(): String {
        return sequence.toString()
    }

    override fun toString(): String {
        // With dataType 0 the payload prints as UTF-8 text; any other dataType prints it as hex.
        val dataStr = if (dataType.toInt() == 0) if (data != null) String(data!!) else "" else BitConverter.toHexString(
                data
        )
        return "BasePacket{" +
                "flag=" + flag.toString(16) +
                ", sequence=" + sequence +
                ", packetType=" + packetType.toString(16) +
                ", what = " + what.toString(16) +
                ", action=" + action.toString(16) +
                ", type=" + type.toString(16) +
                ",param=" + param +
                ", length=" + length +
                ", dataType=" + dataType +
                ", checkSum=" + checkSum +
                ", data=" + dataStr +
                '}'
    }

    /**
     * Adds each byte as an unsigned value from 0 to 255 and keeps the low 16 bits of the sum.
     */
    private fun checkSum(data: ByteArray, start: Int, length: Int): Short {
        var sum = 0
        for (b in data) {
            sum += b.toInt() and 0xFF
        }
        return sum.toShort()
    }

    /**
     * These three getters undo the default layout, so 0x00020305 yields param 2, type 0x03 and
     * action 0x05.
     */
    open fun getParam(arg: Int): Short { return (arg shr 16).toShort() }

    open fun getType(arg: Int): Byte { return (arg shr 8 and 0xFF).toByte() }

    open fun getAction(arg: Int): Byte { return (arg and 0xFF).toByte() }

}
