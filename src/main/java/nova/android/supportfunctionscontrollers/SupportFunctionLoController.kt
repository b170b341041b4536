/*
 * Answers support-function and product-device queries with ResponseResult successes. The support
 * config is built once, lazily, from the software version and the configuration services, whose
 * dotted keys become nested JSON objects, and is cached as a string. Device info is read fresh
 * from the kernel info API on each call. init injects the dependencies before either method is
 * used.
 */
package nova.android.supportfunctionscontrollers

import com.google.gson.JsonObject

import nova.android.configurationcomponent.ConfigurationManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.supportfunctionscontrollers.bean.DeviceConfigBean
import nova.android.supportfunctionscontrollers.bean.ProductDeviceBean
import nova.android.supportfunctionscontrollers.bean.ProductDeviceInfo
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi
import nova.android.versioncomponent.external.api.IVersionApi

class SupportFunctionLoController {
    private val mLogger = LoggerManager.getRunningLogger("SupportFunctionLoController")

    lateinit var mSystemInfo: ISystemUserInfoApi
    lateinit var mSystemInfoKernel: ISystemKernelInfoApi
    lateinit var mVersionApi: IVersionApi

    // Builds a nested JSON tree from the dotted service keys
    private val supported by lazy {
        JsonObject().apply {
            addProperty("version", mVersionApi.getSoftwareVersion())
            val configInfo = JsonObject()
            var parent: JsonObject = configInfo
            ConfigurationManager.getAllServices().forEach { (key, value) ->
                val list = key.split('.')

                // Each segment goes one level deeper: index 0 starts at configInfo, and later ones
                // use the object named by the previous segment. The key "a.b.c" with value v
                // yields {"a":{"b":{"c":v}}}; an existing name is never overwritten, so the first
                // key to set a path wins.
                list.forEachIndexed { index, s ->
                    parent =
                        if (index == 0) configInfo else parent.getAsJsonObject(list[index - 1])
                    if (parent.get(s) == null) {
                        if (index == list.size - 1) {
                            parent.addProperty(s, value)
                        } else {
                            parent.add(s, JsonObject())
                        }
                    }
                }
            }
            add("config_info", configInfo)
        }.toString()
    }

    /**
     * This runs after the property initializers, but supported stays unbuilt until its first read,
     * so the injected APIs exist by then.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    fun getSupportFunctionConfig(): ResponseResult {
        mLogger.debug("config: $supported")
        return ResponseResult.success(
            supported
        )
    }

    fun getProductDeviceInfo(): ResponseResult = ResponseResult.success(
        ProductDeviceInfo(
            ProductDeviceBean(
                mSystemInfoKernel.productName,
                mSystemInfoKernel.modelId
            ),
            DeviceConfigBean(
                mSystemInfoKernel.isSupportVideoSwitch,
                mSystemInfoKernel.displayDevice,
                mSystemInfoKernel.portConfig
            )
        )
    )


}
