/*
 * Shared screen power constants: database tags, report type strings, data type, states, modes and
 * two database keys.
 */
package nova.android.screenpower.external.contract

object ScreenPowerContract {

    /**
     * 亮灭屏策略，数据库tag
     */
    const val DB_SCREE_POWER_POLICY = "screenPowerPolicy"

    /**
     * 亮灭屏状态，数据库tag
     */
    const val DB_SCREEN_POWER_STATUS = "screenPowerStatus"

    /**
     * 亮灭屏手动状态，数据类型字符串
     */
    const val TYPE_MANUAL_OF_0X99 = "SCREEN_POWER_MANUAL"

    /**
     * 亮灭屏策略，数据类型字符串
     */
    const val TYPE_POLICY_OF_0X99 = "SCREEN_POWER_POLICY"

    /**
     * 亮灭屏类型，数据类型
     */
    const val SCREEN_POWER = "SCREENPOWER";

    /**
     * startScreenPowerPolicy accepts only these two actions and throws on any other.
     */
    const val STATE_OPEN = "OPEN"
    const val STATE_CLOSE = "CLOSE"

    const val MODE_MANUALLY = "MANUALLY"
    const val MODE_AUTO = "AUTO"

    const val IS_SERVER_COMMAND = "is_screenpower_server"
    const val CLOUD_SCREEN_POOWER_PATH = "cloud_screen_poower_path"
}
