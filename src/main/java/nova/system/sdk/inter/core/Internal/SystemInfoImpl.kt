/*
 * Supplies device facts such as the serial, MAC addresses, model, and default login and AP
 * settings from a SystemInfoBean fetched from the system service. Every accessor except platform()
 * goes through systemInfo(), which sends one synchronous request and caches a non-null result. A
 * failure is logged and leaves the cache empty, so the next call asks again. Meanwhile accessors
 * fall back to fixed defaults, mostly empty strings. platform() skips the cache and reads a system
 * property by reflection on each call.
 */
package nova.system.sdk.inter.core.Internal

import android.os.Build
import nova.system.sdk.inter.core.CoreContract
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.bean.PortConfigInfo
import nova.system.sdk.inter.core.bean.SystemInfoBean
import nova.system.sdk.inter.core.external.ISystemInfo
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.Action
import nova.system.sdk.inter.core.protocol.bean.SystemRequest

/**
 * The cache belongs to the instance: each SystemInfoImpl fetches its own copy and locks on itself.
 */
class SystemInfoImpl : ISystemInfo {
    /**
     * Null until a fetch succeeds; it is read and written only inside synchronized(this) in
     * systemInfo().
     */
    private var systemInfo: SystemInfoBean? = null
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("SystemInfoImpl")

    override fun systemInfo(): SystemInfoBean? {
        // The lock is held across the remote call. Concurrent first callers therefore make one
        // request, and the rest wait for its cached result. It also blocks every accessor while
        // that request is pending.
        synchronized(this) {
            if (systemInfo == null) {
                systemInfo = try {
                    // Fetched once from the system service and cached afterwards
                    val systemRequestData = RequestMessengerManager.getSystemRequestData(0, null)
                    // Sends a GET for the system-info type under the core module code. A null
                    // result leaves the cache null without logging anything.
                    val result = RequestMessengerManager.systemRequestMessenger.syncRequest(
                        ModuleContract.Core.BASE_CODE,
                        SystemRequest(
                            CoreContract.What.WHAT_SYSTEM_INFO, Action.ACTION_GET, CoreContract.SystemInfoType.SYSTEM_INFO, 0, systemRequestData
                        ), 5000L
                    )
                    if (result != null) {
                        when {
                            // A non-zero param is treated as an error code. The thrown
                            // NovaException carries that code and the description parsed from the
                            // JSON body, or "Error" when no description is parsed. A null body
                            // raises NullPointerException at data!!. The catch below handles both.
                            result.param.toInt() != 0 -> {
                                throw NovaException(
                                    errorCode = result.param,
                                    message = JsonUtil.fromJson(
                                        result.data!!.toString(Charsets.UTF_8),
                                        ErrorDescriptionBean::class.java
                                    )?.errorDiscription ?: "Error"
                                )  // todo 如果失败了，需要把错误信息抛出去吗？
                            }

                            // On success the body bytes are decoded as UTF-8 and parsed as
                            // SystemInfoBean JSON; a null body gives null.
                            SystemInfoBean::class == ByteArray::class -> result.data!! as SystemInfoBean
                            else -> result.data?.toString(Charsets.UTF_8)
                                ?.let { JsonUtil.fromJson(it, SystemInfoBean::class.java) }
                        }
                    } else {
                        null
                    }  // todo 如果失败了，需要把错误信息抛出去吗？
                } catch (e: Exception) {
                    // Every Exception, including the NovaException above, ends here, so callers
                    // see only a null result. The cache stays empty and the next call retries.
                    logger.error("systemInfo: ", e)
                    null
                }
            }
            return systemInfo
        }
    }

    override fun sn(): String {
        return systemInfo()?.sn ?: ""
    }

    override fun modelId(): Int {
        // A missing or empty modelId gives 0, and "12" gives 12. A non-numeric value throws
        // NumberFormatException, which nothing here catches.
        return systemInfo()?.modelId?.takeIf { it.isNotEmpty() }?.toInt() ?: 0
    }

    override fun portInfo(): List<PortConfigInfo>? {
        return systemInfo()?.portConfig
    }

    override fun aliasName(): String {
        // Returns the last 8 characters of the serial when it is longer than 8, e.g.
        // "AB1234567890" gives "34567890". A serial of 8 or fewer characters gives an empty
        // string.
        return sn().takeIf { it.length > 8 }?.let { it.substring(it.length - 8) }
            ?: ""
    }

    override fun wifiMac(): String {
        return systemInfo()?.wifiMac ?: ""
    }

    override fun lanMac(): String {
        return systemInfo()?.LANMac ?: ""
    }

    override fun apPowerMode(): String {
        // Falls back to "0" rather than an empty string when no info is cached.
        return systemInfo()?.apPowerMode ?: "0"
    }

    override fun productModel(): String {
        return systemInfo()?.productModel ?: ""
    }

    override fun productionTime(): String {
        return systemInfo()?.productionTime ?: ""
    }

    override fun isSupportVideoSwitch(): Boolean {
        return systemInfo()?.isSupportVideoSwitch ?: false
    }

    override fun defaultLoginName(): String {
        return systemInfo()?.defaultLoginUserName ?: ""
    }

    override fun defaultLoginPassword(): String {
        return systemInfo()?.defaultLoginPassword ?: ""
    }

    override fun defaultApSsidPrefix(): String {
        return systemInfo()?.defaultApSsidPrefix ?: ""
    }

    override fun defaultApSsidSuffix(): String {
        return systemInfo()?.defaultApSsidSuffix ?: ""
    }

    override fun defaultApPassword(): String {
        return systemInfo()?.defaultApSsidPswd ?: ""
    }

    override fun pcbVersion(): String {
        return systemInfo()?.pcbVersion ?: ""
    }

    override fun bomInfo(): String {
        return systemInfo()?.BOMInfo ?: ""
    }

    override fun isSupportRelay(): Boolean {
        return systemInfo()?.isSupportRelay ?: false
    }

    override fun displayDevice(): String {
        // Defaults to "LED" when the info or its cardType is missing.
        return systemInfo()?.cardType ?: "LED"
    }

    override fun isSupportCustomResolution(): Boolean {
        return systemInfo()?.isSupportCustomResolution ?: false
    }

    override fun platform(): String {
        // Build.BOARD is the fallback. Reflection on the hidden SystemProperties class replaces it
        // with ro.board.platform, and any failure is logged while the fallback is kept.
        var platform = Build.BOARD
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getDeclaredMethod("get", String::class.java)
            platform = get.invoke(null, "ro.board.platform") as String
            logger.info("platform: $platform")
        } catch (e: Exception) {
            logger.error("{}", e.message)
        }
        return platform
    }
}
