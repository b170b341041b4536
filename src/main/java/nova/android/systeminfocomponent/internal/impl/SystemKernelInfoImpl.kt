/*
 * Serves device identity, access-point, login, display, port and platform settings through
 * ISystemKernelInfoApi properties. Each property asks the cache for its key and casts the result
 * to the type SystemKernelInfoCacheLoader produces for that key. The loader reads sp first, so sp
 * must be assigned before any property is read; init passes this instance to NRouter's inject.
 * Kernel and production info are each read from SystemKernelInfoManager at most once, and only
 * when a stored value is missing.
 */
package nova.android.systeminfocomponent.internal.impl

import android.content.Context
import android.os.Build
import nova.android.cachecomponent.CacheManager
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.systeminfocomponent.external.bean.PortConfigInfo
import nova.android.systeminfocomponent.internal.SystemKernelInfoManager
import nova.android.systeminfocomponent.internal.bean.ProductionInfo
import nova.android.systeminfocomponent.internal.bean.SystemKernelInfo

class SystemKernelInfoImpl : ISystemKernelInfoApi {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("SystemKernelInfoImpl")

    override fun init(context: Context) {
        logger.info("init")
        NRouter.getInstance().inject(this)
    }

    internal val kernelInfo : SystemKernelInfo by lazy {
        SystemKernelInfoManager.readSystemKernelInfo()
    }

    /**
     * When null, the loader uses the default fields below, false for the video switch, a default
     * port list, and "" for the product name.
     */
    internal val productionInfo : ProductionInfo? by lazy {
        SystemKernelInfoManager.readProductionInfo()
    }

    lateinit var sp: ISharedPreference

    /**
     * The cached entry is refreshed after the save, and the save's own result is returned.
     */
    override fun savePortConfig(portConfigInfoList: List<PortConfigInfo>): Boolean {
        val suc = sp.saveJsonBean(keyPortConfig, portConfigInfoList)
        cache.refresh(keyPortConfig)
        return suc
    }

    /**
     * Each key names both the cache entry and the preference entry the loader reads and saves, so
     * renaming one leaves values stored under the old name unread.
     */
    internal val keySn = "sn"
    internal val keyProductionName = "productName"
    internal val keyProductionTime = "productionTime"
    internal val keySnForLct = "snForLct"
    internal val keyModeId = "modelId"
    internal val keyApPrefix = "osWifiApPrefix"
    internal val keyApPswd = "osWifiApPswd"
    internal val keyApSuffix = "wifiApSuffix"
    internal val keyMac = "mac"
    internal val keyDefaultUsername = "defaultLoginUserName"
    internal val keyDefaultPassword = "defaultLoginPswd"
    internal val keyDisplayDevice = "displayDevice"
    internal val keyVideoSwitch = "supportVideoSwitch"
    internal val keyPortConfig = "portConfig"
    internal val keyPlatform = "platform"

    /**
     * These defaults are used only when the production config lacks the field, and are then saved
     * like any loaded value.
     */
    internal val defaultUser = "admin"
    internal val defaultPassword = "123456"
    internal val defaultDisplayDevice = "LED"
    internal val defaultApPrefix = "AP"
    internal val defaultApPswd = "12345678"

    private val cache = CacheManager<String, Any>().build(SystemKernelInfoCacheLoader(this))

    /**
     * Each cast holds only while the loader's branch for that key returns the cast type; a key
     * with no branch loads as "" and would fail the Int, Boolean and List casts.
     */
    override val sn: String
        get() = cache.getUnchecked(keySn) as String

    override val defaultApSsidPswd: String
        get() = cache.getUnchecked(keyApPswd) as String

    override val productName: String
        get() = cache.getUnchecked(keyProductionName) as String

    /**
     * The name the device knows itself by (the DeviceType names); here the production info's
     * product name.
     */
    override val productNameForInside: String
        get() = productName

    override val productionTime: String
        get() = cache.getUnchecked(keyProductionTime) as String

    override val snForLct: String
        get() = cache.getUnchecked(keySnForLct) as String

    override val modelId: Int
        get() = cache.getUnchecked(keyModeId) as Int

    override val defaultApSsidPrefix: String
        get() = cache.getUnchecked(keyApPrefix) as String

    override val defaultApSsidSuffix: String
        get() = cache.getUnchecked(keyApSuffix) as String

    override val isSupportVideoSwitch: Boolean
        get() = cache.getUnchecked(keyVideoSwitch) as Boolean

    override val displayDevice: String
        get() = cache.getUnchecked(keyDisplayDevice) as String

    override val mac: String
        get() = cache.getUnchecked(keyMac) as String

    override val defaultLoginUserName: String
        get() = cache.getUnchecked(keyDefaultUsername) as String

    override val defaultLoginPassword: String
        get() = cache.getUnchecked(keyDefaultPassword) as String

    override val portConfig: List<PortConfigInfo>
        get() = cache.getUnchecked(keyPortConfig) as List<PortConfigInfo>

    override val platform: String
        get() = cache.getUnchecked(keyPlatform) as String

    /**
     * Reads the ro.board.platform system property by reflection on
     * android.os.SystemProperties.get. Build.BOARD is kept when the lookup throws, and the error
     * message is logged.
     */
    internal fun platform(): String {
        var platform = Build.BOARD
        try {
            val sysClass = Class.forName("android.os.SystemProperties")
            platform = sysClass.getDeclaredMethod("get", String::class.java).invoke(null, "ro.board.platform") as String
            logger.info("platform: $platform")
        } catch (e: Exception) {
            logger.error("{}", e.message)
        }
        return platform
    }
}
