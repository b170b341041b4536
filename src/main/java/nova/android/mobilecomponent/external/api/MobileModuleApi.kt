/*
 * Declares the provider contract for a cellular modem module: power-cycling and rebooting it,
 * reporting its model, presence, health and SIM presence, and running a firmware update. The
 * update calls exchange beans. checkUpdateInfo yields free space and a file path. startUpdate
 * takes the file name, MD5 and size and returns an integer result. getUpdateStatus returns that
 * same result field plus a progress value, because its bean extends the result bean.
 * resetUpdateStatus clears the update state.
 */
package nova.android.mobilecomponent.external.api

import kotlin.Pair

import nova.android.exceptioncomponent.NovaNullException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.mobilecomponent.external.bean.Module4gBean
import nova.android.mobilecomponent.external.bean.ModuleCheckUpdateInfo
import nova.android.mobilecomponent.external.bean.ModuleStatusUpdateInfo
import nova.android.mobilecomponent.external.bean.ModuleTransportUpdateInfo
import nova.android.mobilecomponent.external.bean.ModuleUpdateResult
import nova.android.mobilecomponent.external.contract.IModuleListener
import nova.android.moduleapi.IProvider

/**
 * setInjector hands over an IModuleListener, through which an implementation can ask the host for
 * available memory. isSimCardExist pairs the presence flag with the card's serial string.
 * rebootMobileModule also declares a null error and returns a String.
 */
interface MobileModuleApi : IProvider {
    /**
     * 设置模块提供的服务
     */
    @Throws(NovaUnsupportedException::class)
    fun setInjector(listener: IModuleListener)

    /**
     * 重新上电模组
     */
    @Throws(NovaUnsupportedException::class)
    fun switchPowerModule()

    /**
     * 获取4g模组型号
     *
     * @return 模组型号信息
     */
    @Throws(NovaUnsupportedException::class)
    fun getCurrentModule():Module4gBean?



    /**
     * 检查模组是否在位
     *
     * @return true:在位
     */
    @Throws(NovaUnsupportedException::class)
    fun isMobileModuleExist():Boolean

    /**
     * 检查模组是否正常工作
     *
     * @return true:正常工作
     */
    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun isMobileModuleWorkNormal():Boolean


    /**
     * 检查SIM卡在位状态
     *
     * @return ((第一个)是否在位，(第二个)sim卡的sn)
     */
    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun isSimCardExist():Pair<Boolean,String>

    /**
     * 重启模块
     */
    @Throws(NovaUnsupportedException::class, NovaNullException::class, NovaTimeoutException::class)
    fun rebootMobileModule():String

    /**
     * 检查是否需要更新
     *
     * @return 返回的更新信息
     */
    @Throws(NovaUnsupportedException::class)
    fun checkUpdateInfo():ModuleCheckUpdateInfo

    /**
     * 开始升级
     *
     * @param module 将要升级的信息
     * @return 升级结果
     */
    @Throws(NovaUnsupportedException::class)
    fun startUpdate(module: ModuleTransportUpdateInfo):ModuleUpdateResult


    /**
     * 获取4g模组升级实时状态
     *
     * @return 升级状态
     */
    @Throws(NovaUnsupportedException::class)
    fun getUpdateStatus():ModuleStatusUpdateInfo

    /**
     * 重置升级状态
     *
     */
    @Throws(NovaUnsupportedException::class)
    fun resetUpdateStatus()
}
