package nova.android.syssettingcomponent.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 *  @Description: 移动网络模块对外暴露接口
 */
interface ISysSettingMobileApi : IProvider {

    /**
     * 获取移动网络信息
     * @return 返回MobileInfos
     */
    @Throws(NovaTimeoutException::class)
    fun getMobileInfo(): String

    /**
     * 设置移动网络信息
     * @param data MobileInfos json格式
     */
    @Throws(NovaTimeoutException::class)
    fun setMobileInfo(data: String): Boolean

    /**
     * 获取当前Apn信息
     */
    @Throws(NovaTimeoutException::class)
    fun getApnInfo(): String

    /**
     * 设置Apn信息
     * @param apnInfoJson, 参数
     * @return
     */
    @Throws(NovaTimeoutException::class)
    fun setApnInfo(apnInfoJson: String): Boolean

    /**
     * 设置和获取飞行模式状态
     */
    @Throws(NovaTimeoutException::class)
    fun setAirplaneMode(isOpen: Boolean): Boolean

    /**
     * The comment on setAirplaneMode covers this getter too. It reports the airplane mode state
     * that setAirplaneMode changes.
     */
    @Throws(NovaTimeoutException::class)
    fun isAirPlaneOpen(): Boolean

    /**
     * 发送modem AT命令
     * @param command: AT指令
     */
    @Throws(NovaTimeoutException::class)
    fun sendAtCommand(command: String, mobileModuleType: Int): String

}
