package nova.system.sdk.inter.framework.external

/**
 * GPS switches of the framework: the GPS itself and its precise mode.
 */
interface IGps {

    fun setGpsEnable(enable: Boolean): Boolean

    fun getGpsEnable(): Boolean

    /**
     * Precise mode has its own switch, apart from setGpsEnable.
     */
    fun setPreciseGpsEnable(enable: Boolean): Boolean

    fun getPreciseGpsEnable(): Boolean
}
