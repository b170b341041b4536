/*
 * Keeps the user-editable device settings (alias name, register address, and the user Wi-Fi AP
 * SSID prefix, password and channel) in shared preferences under fixed keys, and keeps the list of
 * startup packages in the database. Each getter reads straight from storage on every call, so
 * nothing is cached in this object. The startup-package getter falls back to production info when
 * the table is empty and writes that list back through addStartUpPackage.
 */
package nova.android.systeminfocomponent.internal.impl

import android.content.Context
import nova.android.databasecomponent.external.api.IDatabaseApi
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.databasecomponent.external.contract.tableinfo.PackageMonitorInfo
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi
import nova.android.systeminfocomponent.internal.SystemKernelInfoManager

class SystemUserInfoImpl : ISystemUserInfoApi {
    private val logger = LoggerManager.getRunningLogger("SystemUserInfoImpl")

    lateinit var systemInfo: ISystemKernelInfoApi

    init {
        // systemInfo, sp and db are lateinit and are assigned nowhere else in this class, so every
        // getter and setter depends on this injection having set them. Reading one that is still
        // unset throws UninitializedPropertyAccessException.
        NRouter.getInstance().inject(this)
    }

    lateinit var sp: ISharedPreference

    lateinit var db: IDatabaseApi

    override fun init(context: Context) {
        logger.info("init")
    }

    private val keyAliasName = "aliasName"
    private val keyAddress = "registerAddress"
    private val keyUserWifiApPrefix = "userWifiApPrefix"
    private val keyUserWifiApPswd = "userWifiApPswd"
    private val keyUserWifiApChannelId = "userWifiApChannelId"

    override val aliasName: String
        get() {
        // The default is rebuilt on each read and is used only when no alias has been saved. For
        // example, a suffix of "AB12" gives "Taurus-AB12".
        val defaultName = "Taurus-${systemInfo.defaultApSsidSuffix}"
        return sp.getString(keyAliasName, defaultName)
    }

    override fun setAliasName(aliasName: String): Boolean {
        return sp.saveString(keyAliasName, aliasName)
    }

    override val registerAddress: String
        get() {
        return sp.getString(keyAddress)
    }

    override fun setRegisterAddress(address: String): Boolean {
        return sp.saveString(keyAddress, address)
    }

    override val userApChannelId: Int
        get() {
        // When no channel has been saved, channel 6 is returned.
        return sp.getInt(keyUserWifiApChannelId, 6)
    }

    override fun saveUserApChannelId(channelId: Int): Boolean {
        return sp.saveInt(keyUserWifiApChannelId, channelId)
    }

    override val userApSsidPrefix: String
        get() {
        return sp.getString(keyUserWifiApPrefix)
    }

    override fun saveUserApSsidPrefix(prefix: String): Boolean {
        return sp.saveString(keyUserWifiApPrefix, prefix)
    }

    override val userWifiApPassword: String
        get() {
        return sp.getString(keyUserWifiApPswd)
    }

    override fun saveUserWifiApPassword(password: String): Boolean {
        return sp.saveString(keyUserWifiApPswd, password)
    }

    override val startUpPackages: List<PackageMonitorInfo>
        get() {
        // The database is read first. Only an empty table triggers the production-info fallback,
        // and a null production info or config gives an empty list.
        var packageList = db.query(PackageMonitorInfo::class.java)
        if (packageList.isEmpty()) {
            packageList =
                SystemKernelInfoManager.readProductionInfo()?.config?.packageMonitor ?: emptyList()
            if (packageList.isNotEmpty()) {
                // Seeding the table means later reads are answered from the database. The insert
                // result is not checked, so the fallback list is returned even if the insert
                // fails.
                addStartUpPackage(packageList)
            }
        }
        return packageList
    }

    override fun addStartUpPackage(packages: List<PackageMonitorInfo>): Boolean {
        packages.forEach {
            // The integer monitor column is derived from the nullable isMonitor flag before
            // insertion: null or false gives 0 and true gives 1. This mutates the caller's
            // objects.
            val boolean = it.isMonitor ?: false
            it.monitor = if (boolean) 1 else 0
        }
        val added = db.insertEntities(packages)
        // Package names are logged only when the insert reports success. A null name is logged as
        // an empty string.
        if (added) {
            logger.info("add start up package: ${packages.joinToString {
                it.packageName ?: ""
            }}")
        }
        return added
    }

    override fun addStartUpPackage(app: PackageMonitorInfo): Boolean {
        app.monitor = if (app.isMonitor ?: false) 1 else 0
        val added = db.insertEntity(app)
        if (added) {
            logger.info("add start up package: ${app.packageName}")
        }
        return added
    }

    override fun removeStartUpPackage(app: PackageMonitorInfo): Boolean {
        // Returns true only when at least one row was deleted.
        return db.deleteEntity(app) > 0
    }
}
