/*
 * Loads each system-info value by key for the cache in SystemKernelInfoImpl. A non-empty value
 * already in the preference store wins. Otherwise the value comes from kernel info, production
 * info or a default, and what is found is saved so later loads come from the store. The result is
 * a String for most keys, an Int for the model id, a Boolean for the video switch and a list for
 * the port config.
 */
package nova.android.systeminfocomponent.internal.impl

import com.google.gson.reflect.TypeToken
import nova.android.cachecomponent.CacheLoader
import nova.android.systeminfocomponent.external.bean.PortConfigInfo
import nova.android.toolscomponent.JsonUtil

class SystemKernelInfoCacheLoader(private val impl: SystemKernelInfoImpl) : CacheLoader<String, Any>() {

    /**
     * A null result from realLoad returns "" and saves nothing, so the next load for this key
     * calls realLoad again.
     */
    fun loadString(key: String, realLoad: () -> String?) : String {
        val spVal = impl.sp.getString(key).takeIf { it.isNotEmpty() }
        val real = spVal ?: realLoad.invoke()?.apply { impl.sp.saveString(key, this) }
        return real ?: ""
    }

    /**
     * Any key not listed here loads as an empty string.
     */
    override fun load(key: String) = when (key) {
        impl.keySn -> loadString(key) {
            impl.kernelInfo.sn
        }
        impl.keyProductionTime -> loadString(key) {
            impl.kernelInfo.productionTime
        }
        impl.keyMac -> loadString(key) {
            impl.kernelInfo.mac
        }
        impl.keyModeId -> {
            val spVal = impl.sp.getString(key).takeIf { it != "" }
            // A stored value that does not parse as an Int, or 0 (the kernel info was unread), is
            // replaced by the kernel modelId, which is then saved.
            spVal?.toIntOrNull()?.takeIf { it != 0 } ?: run {
                val value = impl.kernelInfo.modelId
                impl.sp.saveInt(key, value)
                value
            }
        }
        impl.keyProductionName -> loadString(key) {
            impl.productionInfo?.productInfo?.productName
        }
        impl.keySnForLct -> loadString(key) {
            // production date without dashes followed by the last 8 characters of the sn; none
            // (and so nothing saved) while the sn is unread
            val sn = impl.sn.takeIf { it.length > 8 }
            val time = impl.productionTime.split(" ").takeIf { it.isNotEmpty() }?.get(0)?.replace("-", "")
            val newSn = sn?.substring(sn.length - 8)
            newSn?.let { "$time$it" }
        }
        impl.keyApSuffix -> loadString(key) {
            impl.kernelInfo.apSSidSuffix
        }
        impl.keyApPswd -> loadString(key) {
            impl.productionInfo?.config?.apPassword ?: impl.defaultApPswd
        }
        impl.keyApPrefix -> loadString(key) {
            impl.productionInfo?.config?.apSSIDPrefix ?: impl.defaultApPrefix
        }
        impl.keyDefaultUsername -> loadString(key) {
            impl.productionInfo?.config?.userName ?: impl.defaultUser
        }
        impl.keyDefaultPassword -> loadString(key) {
            impl.productionInfo?.config?.password ?: impl.defaultPassword
        }
        impl.keyDisplayDevice -> loadString(key) {
            impl.productionInfo?.config?.displayDevice ?: impl.defaultDisplayDevice
        }
        impl.keyVideoSwitch -> {
            val spVal = impl.sp.getString(key).takeIf { it != "" }
            // A stored string is parsed with toBoolean, so only "true" in any letter case reads as
            // true. Otherwise the switch is on only when videoSwitch is 1, and missing production
            // info gives a saved false.
            spVal?.toBoolean() ?: (impl.productionInfo?.config?.videoSwitch == 1).also {
                impl.sp.saveBoolean(key, it)
            }
        }
        // When nothing is stored or parsing gives null, the production config's list is saved and
        // returned. With neither, a one-element list of a default PortConfigInfo is returned and
        // nothing is saved.
        impl.keyPortConfig -> {
            val spVal = impl.sp.getString(key).takeIf { it != "" }
            (spVal?.let { JsonUtil.fromJson<List<PortConfigInfo>>(it, object : TypeToken<List<PortConfigInfo>>() {}.type) } ?: kotlin.run {
                val portConfig = impl.productionInfo?.config?.portConfig ?: return@run null
                impl.sp.saveJsonBean(key, portConfig)
                return@run portConfig
            }) ?: listOf(PortConfigInfo())
        }
        impl.keyPlatform -> loadString(key) {
            impl.platform()
        }
        else -> ""
    }
}
