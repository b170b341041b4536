/*
 * Declares the contract for turning ADB on and off by switching the OTG port's working mode, plus
 * direct reads and writes of that mode. The implementation treats MODE_SLAVE as ADB on and
 * MODE_HOST as ADB off.
 */
package nova.android.advanceservice.external.api

import kotlin.annotation.AnnotationRetention

import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider

/**
 * ADB服务接口，通过切换OTG口的工作模式来开关ADB。
 */
interface AdbServiceApi : IProvider {
    /**
     * 关闭ADB
     */
    @Throws(NovaException::class, NovaUnsupportedException::class)
    fun closeADB(): Boolean

    /**
     * 打开ADB
     */
    @Throws(NovaException::class, NovaUnsupportedException::class)
    fun openADB(): Boolean

    /**
     * 设置otg口的工作模式
     */
    @Throws(NovaException::class, NovaUnsupportedException::class)
    fun setOTGMode(@OTGMode mode: Int): Boolean

    /**
     *获取otg口当前的工作模式
     */
    @Throws(NovaException::class)
    fun getOTGMode(): Int

    /**
     * adb服务是否可用
     */
    @Throws(NovaException::class)
    fun isADBEnable(): Boolean

    /**
     * OTG口工作模式，取值为MODE_HOST或MODE_SLAVE
     */
    @Retention(value = AnnotationRetention.SOURCE)
    annotation class OTGMode

    /**
     * These are the two values OTGMode marks as valid. SOURCE retention keeps the annotation out
     * of compiled code, so nothing enforces it at runtime.
     */
    companion object  {
        const val MODE_HOST = 1
        const val MODE_SLAVE = 2
    }
}
