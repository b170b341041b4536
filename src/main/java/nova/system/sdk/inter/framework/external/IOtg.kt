package nova.system.sdk.inter.framework.external

/**
 * USB OTG mode of the framework (see OTGContract for the modes).
 */
interface IOtg {

    /**
     * Takes the OTGContract modes; getOTGMode reports one of them.
     */
    fun setOTGMode(mode: Int): Boolean

    fun getOTGMode(): Int
}
