/*
 * Passes smart-setting display configurations to an injected service. Its window closes on request
 * or when any session channel disconnects.
 */
package nova.android.lctdisplaycontrollers

import nova.android.lctservice.external.api.ILctSmartSettingService
import nova.android.lctservice.external.bean.DisplayConfigBean
import nova.android.localsessioncomponent.external.contract.IDisconnectListener
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

/**
 * 智慧设置windowInfo接口
 */
class LctSmartSettingModuleController : IDisconnectListener{

    init {
        NRouter.getInstance().inject(this)
    }

    lateinit var mSmartSettingService : ILctSmartSettingService

    /**
     * windowInfo
     */
    fun windowInfo(displayConfig: DisplayConfigBean?): ResponseResult {
        // The elvis return ends the method early, so a null config never reaches the service.
        displayConfig ?: return ResponseResult.error("json exception")

        mSmartSettingService.windowInfo(displayConfig)

        return ResponseResult.success()
    }

    /**
     * 关闭窗口
     */
    fun closeWindow(): ResponseResult {
        mSmartSettingService.closeWindow()
        return ResponseResult.success()
    }

    /**
     * The tag is not checked, so every disconnect closes the window.
     */
    override fun onDisconnect(channelTag: String) {
        closeWindow()
    }
}
