/*
 * Declares the user-adjustable settings: alias, register address, the start-up package list, and
 * the hotspot password, SSID prefix and channel. The properties are read-only, so each value is
 * changed through its own method that returns a Boolean.
 */
package nova.android.systeminfocomponent.external.api

import nova.android.databasecomponent.external.contract.tableinfo.PackageMonitorInfo
import nova.android.moduleapi.IProvider

interface ISystemUserInfoApi : IProvider {

    companion object {

        const val DEFAULT_ALIAS_NAME_PREFIX = "Taurus-"

    }

    val aliasName: String

    val registerAddress: String

    val startUpPackages: List<PackageMonitorInfo>

    val userWifiApPassword: String

    val userApSsidPrefix : String

    val userApChannelId : Int

    fun setAliasName(aliasName: String): Boolean

    fun setRegisterAddress(address: String): Boolean

    fun addStartUpPackage(app: PackageMonitorInfo): Boolean

    /**
     * Overload that adds several packages in one call.
     */
    fun addStartUpPackage(packages: List<PackageMonitorInfo>): Boolean

    fun removeStartUpPackage(app: PackageMonitorInfo): Boolean

    fun saveUserWifiApPassword(password: String): Boolean

    fun saveUserApSsidPrefix(prefix : String) : Boolean

    fun saveUserApChannelId(channelId : Int) : Boolean

}
