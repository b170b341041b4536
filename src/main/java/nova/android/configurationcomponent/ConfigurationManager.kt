/*
 * Records, per service key, whether the current device supports it, by matching DeviceType device
 * strings against the product name, platform and display device reported by sysInfoApi. Callers
 * inject a key with supported or unsupported types, then query it through isServiceSupported,
 * which gives false for keys never injected. The init block hands the object to NRouter's inject,
 * and the three device strings are read lazily on first comparison.
 */
package nova.android.configurationcomponent

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi

object ConfigurationManager {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("ConfigurationManager")
    /**
     * HashMap with no locking; a second inject for the same key overwrites the first result.
     */
    private val supportedServices = HashMap<String, Boolean>()

    lateinit var sysInfoApi: ISystemKernelInfoApi

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * Read from sysInfoApi on first access and cached for the object's lifetime; if sysInfoApi is
     * still unset then, Kotlin throws UninitializedPropertyAccessException.
     */
    private val product: String by lazy {
        sysInfoApi.productName
    }
    private val platform: String by lazy {
        sysInfoApi.platform
    }
    private val displayDevice: String by lazy {
        sysInfoApi.displayDevice
    }

    fun injectUnsupportedType(key: String, vararg unsupportedTypes: DeviceType){
        logger.debug("inject unsupported: $key, ${unsupportedTypes.joinToString { it.device }}")

        // ALL forces false; otherwise NONE forces true; otherwise true unless the device matches.
        // Example: (ALL, NONE) gives false.
        supportedServices[key] = !unsupportedTypes.contains(DeviceType.ALL) &&
                (unsupportedTypes.contains(DeviceType.NONE) || !isDeviceUnsupported(*unsupportedTypes))

    }

    fun injectSupportedType(key: String, vararg supportedTypes: DeviceType){
        logger.debug("inject supported: $key, ${supportedTypes.joinToString { it.device }}")

        supportedServices[key] =
            when {
                // ALL is tested first, so a list holding both ALL and NONE gives true.
                supportedTypes.contains(DeviceType.ALL) -> true
                supportedTypes.contains(DeviceType.NONE) -> false
                else -> isDeviceSupported(*supportedTypes)
            }
    }

    /**
     * 当前设备是否不被支持，unsupportedTypes传产品、Platform、DisplayDevice的值
     */
    fun isDeviceUnsupported(vararg unsupportedTypes: DeviceType) =
        unsupportedTypes.map { it.device }.run {
            contains(product) || contains(platform) || contains(displayDevice)
        }

    /**
     * 当前设备是否被支持
     */
    fun isDeviceSupported(vararg supportedTypes: DeviceType) =
        supportedTypes.map { it.device }.run {
            contains(product) || contains(platform) || contains(displayDevice)
        }

    /**
     * 当前设备是否是其中之一，types传产品、Platform、DisplayDevice的值
     */
    fun isDeviceMatch(vararg types: DeviceType) = isDeviceSupported(*types)

    /**
     * 某个服务是否被支持
     */
    fun isServiceSupported(serviceName: String): Boolean{
        return supportedServices[serviceName]?:false
    }

    /**
     * 获取全部服务
     */
    fun getAllServices(): Map<String, Boolean>{
        // Returns the live map, not a copy, behind a read-only type, so later injections show
        // through.
        return supportedServices
    }
}
