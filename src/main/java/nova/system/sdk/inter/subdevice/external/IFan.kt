package nova.system.sdk.inter.subdevice.external

/**
 * State of the fan sub-device.
 */
interface IFan {

    /**
     * The status is a single Byte; setFanStatus takes the same encoding.
     */
    fun getFanStatus(): Byte

    fun setFanStatus(status: Byte): Boolean
}
