/*
 * Carries an EDID byte payload addressed by slot and interface IDs, with equality and hashing
 * overridden so beans compare by array content.
 */
package nova.system.sdk.inter.extendbusiness.ic.bean

import java.util.Arrays

data class EdidBean(
    val slotId: Int,
    val interfaceId: Int,
    val data: ByteArray? = null
) {
    // Compare the EDID bytes by content, not by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EdidBean

        if (slotId != other.slotId) return false
        if (interfaceId != other.interfaceId) return false
        if (!Arrays.equals(data, other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses multiplier 31, and Arrays.hashCode gives 0 for null data, so slotId 1, interfaceId
        // 2 and null data hash to (1*31+2)*31 = 1023.
        return (slotId * 31 + interfaceId) * 31 + Arrays.hashCode(data)
    }
}
