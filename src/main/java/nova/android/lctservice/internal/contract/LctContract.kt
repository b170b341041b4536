/*
 * Holds the LCT network constants: TCP port 5200, UDP broadcast port 3800, the UDP reply prefix
 * with its expected length, and a membership test for special packet values.
 */
package nova.android.lctservice.internal.contract

object LctContract {

    /**
     * 监听端口
     */
    const val LCT_LISTENER_TCP_PORT = 5200

    /**
     * 广播监听端口
     */
    const val LCT_LISTENER_UDP_PORT = 3800
    /**
     * 返回数据
     */
    const val LCT_UDP_RESPONSE_DATA = "rpProMI:"
    /**
     * 接收数据长度
     */
    const val LCT_UDP_DATA_LEN = 8
    /**
     * 特殊包使用
     */
    private fun specialPackets(): List<Int> {
        return listOf(
            0x2, 0x16, 0x06, 0x14_00_00_00, 0x01_00_00_00, 0x13_00_00_00
        )
    }

    /**
     * 特殊包
     */
    fun isSpecialPacket(value: Int): Boolean {
        // Builds a fresh list on every call, and matching is exact Int equality against its six
        // values.
        return this.specialPackets().contains(value)
    }
}
