/*
 * Read-only contract for device identity and capability queries: platform, serial and model
 * strings, default login and access-point credentials, feature flags, port layout, hardware and
 * MAC details. CoreManager hands out its SystemInfoImpl through this type.
 */
package nova.system.sdk.inter.core.external

import nova.system.sdk.inter.core.bean.PortConfigInfo
import nova.system.sdk.inter.core.bean.SystemInfoBean

interface ISystemInfo {

    fun platform(): String

    fun sn(): String

    fun aliasName(): String

    fun defaultLoginName(): String

    fun defaultLoginPassword(): String

    fun defaultApSsidPrefix(): String

    fun defaultApSsidSuffix(): String

    fun defaultApPassword(): String

    fun isSupportRelay(): Boolean

    fun isSupportCustomResolution(): Boolean

    fun isSupportVideoSwitch(): Boolean

    /**
     * Nullable, so callers must handle a missing port list, as with systemInfo().
     */
    fun portInfo(): List<PortConfigInfo>?

    fun productionTime(): String

    fun bomInfo(): String

    fun pcbVersion(): String

    fun productModel(): String

    fun wifiMac(): String

    fun lanMac(): String

    fun systemInfo(): SystemInfoBean?

    fun displayDevice(): String

    fun apPowerMode(): String

    fun modelId(): Int
}
