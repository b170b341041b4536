/*
 * Declares the GPS service a provider exposes. It can switch GPS on or off and query that state,
 * and either call may fail with a timeout or unsupported error. It can also register or unregister
 * GpsTimeListener callbacks that receive GPS time values. Adding and removing a listener return a
 * Boolean and declare only the unsupported error.
 */
package nova.android.mobilecomponent.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.mobilecomponent.external.contract.GpsTimeListener
import nova.android.moduleapi.IProvider

interface GpsApi : IProvider {
    /**
     * 设置开启/关闭GPS
     *
     * @param enable true:开启，false:关闭
     */
    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun setEnable(enable: Boolean): Boolean

    /**
     * 查询GPS是否开启
     *
     * @return true:开启，false:未开启
     */
    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun isEnable(): Boolean

    /**
     * 添加GPS时间接收者
     *
     * @param listener GPS时间接收者
     */
    @Throws(NovaUnsupportedException::class)
    fun addGpsTimeListener(listener: GpsTimeListener): Boolean


    /**
     * 移除GPS时间接收者
     *
     * @param listener GPS时间接收者
     */
    @Throws(NovaUnsupportedException::class)
    fun removeGpsTimeListener(listener: GpsTimeListener): Boolean
}
