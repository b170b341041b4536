/*
 * Holds one block of FPGA solidify data and replaces the generated equals, hashCode and toString
 * so the byte array counts by its contents, not its reference.
 */
package nova.system.sdk.inter.led.bean

/**
 *  固化参数配置bean
 *  offset    数据偏移地址
 *  length    数据长度
 *  data      固化数据
 *
 */
data class FpgaSolidifyBean(val offset: Int, val length: Int, val data: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FpgaSolidifyBean

        if (offset != other.offset) return false
        if (length != other.length) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = offset
        result = 31 * result + length
        // Uses contentHashCode to match contentEquals in equals, so beans that compare equal also
        // hash equally.
        result = 31 * result + data.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "FpgaSolidifyBean(offset=$offset, length=$length, data=${data.contentToString()})"
    }


}
