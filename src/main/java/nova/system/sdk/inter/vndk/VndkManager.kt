/*
 * Holds one instance of each of the five vendor-layer implementations and returns them typed as
 * their external interfaces, so callers see only the interface. The instances are built together
 * when the object is first accessed. Each getter returns the same instance on every call, so any
 * state an implementation keeps is shared by all callers.
 */
package nova.system.sdk.inter.vndk

import nova.system.sdk.inter.vndk.external.IVndkControl
import nova.system.sdk.inter.vndk.external.IVndkDisplay
import nova.system.sdk.inter.vndk.external.IVndkExpertise
import nova.system.sdk.inter.vndk.external.IVndkNetwork
import nova.system.sdk.inter.vndk.external.IVndkSystem
import nova.system.sdk.inter.vndk.internal.VndkControlImpl
import nova.system.sdk.inter.vndk.internal.VndkDisplayImpl
import nova.system.sdk.inter.vndk.internal.VndkExpertiseImpl
import nova.system.sdk.inter.vndk.internal.VndkNetworkImpl
import nova.system.sdk.inter.vndk.internal.VndkSystemImpl

/**
 * VNDK相关的接口
 */
object VndkManager {

    /**
     * All five constructors run in one initializer, so an exception from any of them surfaces at
     * the first use of any getter.
     */
    private val control = VndkControlImpl()
    private val display = VndkDisplayImpl()
    private val expertise = VndkExpertiseImpl()
    private val network = VndkNetworkImpl()
    private val system = VndkSystemImpl()

    /**
     * 获取系统控制相关实现接口
     */
    fun getControl(): IVndkControl = control

    /**
     * 获取显示控制相关实现接口
     */
    fun getDisplay(): IVndkDisplay = display

    /**
     * 获取专业板模块相关实现接口
     */
    fun getExpertise(): IVndkExpertise = expertise

    /**
     * 获取网络控制相关实现接口
     */
    fun getNetwork(): IVndkNetwork = network

    /**
     * 获取系统相关实现接口
     */
    fun getSystem(): IVndkSystem = system
}
