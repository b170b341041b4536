package nova.system.sdk.inter.framework

/**
 * 保活app level
 */
object AliveAppLevel {

    /**
     * 低
     */
    const val LOW = 1

    /**
     * 正常
     */
    const val NORMAL = 2

    /**
     * 高
     */
    const val HEIGHT = 3
}
