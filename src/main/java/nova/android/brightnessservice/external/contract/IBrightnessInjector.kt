package nova.android.brightnessservice.external.contract

/**
 * Hooks the host supplies to the brightness service; it calls these instead of deciding care ID,
 * reporting or virtual brightness itself.
 */
interface IBrightnessInjector {

    /**
     * careSDK 使用的唯一的小车Id
     *
     * @return id
     */
    fun getCareIdentifier(): String

    fun isLoraForbidden(): Boolean

    /**
     * 是否需要上报配置信息到Care平台
     *
     * @return boolean
     */
    fun isNeedReportConfigToCare(): Boolean

    /**
     * 虚拟亮度功能
     *
     * @return boolean
     */
    fun isNeedVirtualBrightness(): Boolean
    /**
     * Returns null when no environment brightness reading is available, so callers must handle a
     * missing value.
     */
    fun getEnvironmentBrightness(): Float?
}
