/*
 * Mutable holder of mobile data, roaming and 4G switches plus level.
 */
package nova.system.sdk.inter.framework.external.bean

data class BasicConfigBean(
    var mobileData: Boolean = false,
    var dataRoaming: Boolean = false,
    var enable4G: Boolean = false,
    var level: Int = 0
)
