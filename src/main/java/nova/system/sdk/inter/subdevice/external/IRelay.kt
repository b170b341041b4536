/*
 * Contract to read and write relay status by type and check presence.
 */
package nova.system.sdk.inter.subdevice.external

interface IRelay {

    fun getRelayStatus(type : Int) : Byte

    fun setRelayStatus(type : Int, status : Byte) : Boolean

    fun isRelayExist() : Boolean
}
