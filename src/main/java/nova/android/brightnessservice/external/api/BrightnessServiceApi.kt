/*
 * Declares the brightness service contract as an IProvider. Brightness is read and written either
 * as a raw hardware Int or as a percent Float, and reads can come from the virtual screen. The
 * policy methods store and return a BrightnessPolicy, and its time is given by
 * getPolicyUpdatedTimeStamp. When no argument is passed, reportBrightnessConfigToAncientCare
 * reports whatever getBrightnessPolicy returns at call time. ENV arguments are read and set per
 * Source.
 */
package nova.android.brightnessservice.external.api

import nova.android.brightnessservice.external.bean.BrightnessArguments
import nova.android.brightnessservice.external.bean.BrightnessPolicy
import nova.android.brightnessservice.external.contract.IBrightnessInjector
import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaCommonException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaLoraSlaveUnsupportedException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider

interface BrightnessServiceApi : IProvider {
    /**
     * 获取亮度硬件值
     * @param needVirtual 是否需要从虚拟屏获取
     */
    @Throws(
        NovaUnsupportedException::class, NovaNullException::class,
        NovaTimeoutException::class, NovaThirdProtocolRequestException::class
    )
    /**
     * needVirtual defaults to false, so a bare call reads the real screen. Unlike the percent
     * getter, this one also lists timeout and third-party protocol request failures.
     */
    fun getBrightnessHardwareValue(needVirtual: Boolean = false): Int

    /**
     * 获取亮度百分比值
     * @param needVirtual 是否需要从虚拟屏获取
     */
    @Throws(NovaUnsupportedException::class, NovaNullException::class)
    fun getBrightnessPercentValue(needVirtual: Boolean = false): Float

    /**
     * 设置亮度硬件值，orderId为传输顺序变量，如果不需要区分顺序为-1
     */
    @Throws(
        NovaUnsupportedException::class, NovaInvalidParamsException::class,
        NovaThirdProtocolRequestException::class, NovaTimeoutException::class, NovaNullException::class,
        NovaCommonException::class
    )
    fun setBrightnessHardwareValue(value: Int, source: Source, orderId: Long = -1)

    /**
     * 设置亮度百分比值，orderId为传输顺序变量，如果不需要区分顺序为-1
     */
    @Throws(
        NovaUnsupportedException::class, NovaLoraSlaveUnsupportedException::class,
        NovaInvalidParamsException::class, NovaThirdProtocolRequestException::class, NovaTimeoutException::class,
        NovaNullException::class, NovaCommonException::class
    )
    /**
     * Besides the hardware setter's exceptions, this one also lists
     * NovaLoraSlaveUnsupportedException.
     */
    fun setBrightnessPercentValue(value: Float, source: Source, orderId: Long = -1)

    /**
     * 设置亮度策略
     */
    @Throws(
        NovaInvalidParamsException::class, NovaLoraSlaveUnsupportedException::class,
        NovaUnsupportedException::class
    )
    /**
     * policy is nullable, so null is an accepted argument. Invalid content is reported through
     * NovaInvalidParamsException.
     */
    fun setBrightnessPolicy(policy: BrightnessPolicy?, source: Source)

    /**
     * 获取亮度策略
     */
    @Throws(NovaUnsupportedException::class)
    fun getBrightnessPolicy(): BrightnessPolicy?

    /**
     * 获取策略时间戳
     */
    @Throws(NovaUnsupportedException::class)
    fun getPolicyUpdatedTimeStamp(): Long

    /**
     * 上报亮度配置给老年关怀中心
     */
    @Throws(NovaUnsupportedException::class)
    fun reportBrightnessConfigToAncientCare(policy: BrightnessPolicy? = getBrightnessPolicy())

    /**
     * 设置亮度注入者
     */
    @Throws(NovaUnsupportedException::class)
    fun setInjector(injector: IBrightnessInjector)

    /**
     * 启动亮度调节
     */
    @Throws(NovaLoraSlaveUnsupportedException::class, NovaUnsupportedException::class)
    fun startBrightnessAdjust()

    /**
     * 暂停亮度调节
     */
    @Throws(NovaUnsupportedException::class)
    fun stopBrightnessAdjust()

    /**
     * 根据请求获取对应ENV参数
     */
    @Throws(NovaUnsupportedException::class)
    fun getEnvBrightnessArgs(source: Source?): BrightnessArguments?

    /**
     * 对外暴露接口，设置对应ENV参数
     */
    @Throws(NovaUnsupportedException::class)
    fun setEnvBrightnessArgs(args: BrightnessArguments, source: Source?): Boolean
}
