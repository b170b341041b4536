package nova.android.netmangerservice.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider
import nova.android.netmangerservice.external.bean.mobile.APNInfoBean
import nova.android.netmangerservice.external.bean.mobile.MobileData
import nova.system.sdk.inter.framework.external.bean.MobileNetworkBean
import nova.system.sdk.inter.framework.external.bean.APNInfoBean as NetworkAPNInfoBean

/**
 * 移动网络: APN, airplane mode and mobile data settings.
 */
interface IMobileNetApi : IProvider {

    /**
     * 获取APN信息
     */
    @Throws(NovaUnsupportedException::class)
    fun getApnInfo(): APNInfoBean?

    /**
     * 设置APN信息
     */
    @Throws(NovaUnsupportedException::class)
    fun setApnInfo(apnInfo: APNInfoBean?)

    /**
     * 设置APN信息
     * @return Boolean 是否设置成功
     */
    @Throws(NovaUnsupportedException::class)
    fun setApnInfo(apnInfo: NetworkAPNInfoBean): Boolean

    /**
     * 设置飞行模式
     * @return Boolean 是否设置成功
     */
    @Throws(NovaUnsupportedException::class)
    fun setAirplaneMode(enabled: Boolean): Boolean

    /**
     * 飞行模式是否打开
     */
    @Throws(NovaUnsupportedException::class)
    fun getAirplaneMode(): Boolean

    /**
     * 获取移动网络信息
     */
    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun getMobileInfo(): MobileData?

    /**
     * 设置移动网络信息
     */
    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun setMobileInfo(info: MobileData?)

    /**
     * 设置移动网络信息
     */
    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun setMobileInfo(info: MobileNetworkBean)
}
