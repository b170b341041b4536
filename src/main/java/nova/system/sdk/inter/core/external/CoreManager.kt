/*
 * Process-wide singleton exposing one shared SystemInfoImpl instance as ISystemInfo.
 */
package nova.system.sdk.inter.core.external

import nova.system.sdk.inter.core.Internal.SystemInfoImpl

object CoreManager {

    private val systemInfoImpl = SystemInfoImpl()

    fun getSystemInfo(): ISystemInfo = systemInfoImpl
}
