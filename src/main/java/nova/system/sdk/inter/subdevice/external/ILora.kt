/*
 * Contract for reading the lora module's status as a single Boolean.
 */
package nova.system.sdk.inter.subdevice.external

interface ILora{

    fun getLoraStatus() : Boolean
}
