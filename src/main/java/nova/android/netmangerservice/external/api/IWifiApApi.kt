package nova.android.netmangerservice.external.api

import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider
import nova.android.netmangerservice.external.bean.wifiap.ApAccountBean
import nova.android.netmangerservice.external.bean.wifiap.WifiSwitchBean

/**
 * setApState persists the new state unless isSaveToDb is false. getApState gives a Boolean, while
 * getWifiApSwitchState gives an Int state code. setApAccount accepts null but may reject it with
 * NovaInvalidParamsException.
 */
interface IWifiApApi : IProvider {

    /**
     * 获取Ap账号密码
     */
    fun getApAccount(): ApAccountBean?

    /**
     * 根据网络配置设置Ap账号密码
     * @param apAccountBean ApAccountBean?
     */
    @Throws(NovaInvalidParamsException::class)
    fun setApAccount(apAccountBean: ApAccountBean?)

    /**
     * 设置ap开关
     * @param enable Boolean true:开启 false:关闭
     */
    @Throws(NovaTimeoutException::class)
    fun setApState(enable: Boolean, isSaveToDb: Boolean = true)

    /**
     * 获取ap开关状态值
     * @return Boolean 是否是可用的
     */
    @Throws(NovaTimeoutException::class)
    fun getApState(): Boolean

    /**
     * 获取ap开关状态
     */
    @Throws(NovaUnsupportedException::class)
    fun getWifiApSwitchState(): Int

    /**
     * ap开关状态变化通知
     */
    @Throws(NovaException::class, NovaUnsupportedException::class)
    fun wifiStationApSwitch(wifiSwitchBean: WifiSwitchBean)

    /**
     * ap开关状态变化通知; channelTag is the channel that then gets the station's Wi-Fi list reports
     */
    @Throws(NovaException::class, NovaUnsupportedException::class)
    fun wifiStationApSwitch(wifiSwitchBean: WifiSwitchBean, channelTag: String)

    /**
     * ap 是否可用
     */
    fun isApEnable():Boolean

    /**
     * 设置ap隔离状态
     * @return Boolean 是否设置成功
     */
    fun setApWallStatus(enable: Boolean): Boolean

    /**
     * ap是否隔离
     */
    fun getApWallStatus(): Boolean

    /**
     * 设置ap功耗模式 0 普通, 1 低功耗
     * @return Boolean 是否设置成功
     */
    fun setApPowerMode(mode: Int): Boolean

    /**
     * 获取ap功耗模式, -1 when it can't be read
     */
    fun getApPowerMode(): Int
}
