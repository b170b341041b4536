package nova.system.sdk.inter.framework.external

import nova.system.sdk.inter.framework.internal.DisplayImpl
import nova.system.sdk.inter.framework.internal.FrameworkImpl
import nova.system.sdk.inter.framework.internal.GpsImpl
import nova.system.sdk.inter.framework.internal.OtgImpl
import nova.system.sdk.inter.framework.internal.VpnImpl

//MANAGER FOR FRAMEWORK COMPONENTS
object FrameworkManager {
    /**
     * 获取framework组件IFramework实现类(通用接口)
     */
    val framework: IFramework = FrameworkImpl()
    /**
     * 获取framework组件OTG实现类
     */
    val OTG: IOtg = OtgImpl()
    /**
     * 获取framework组件GPS实现类
     */
    val GPS: IGps = GpsImpl()
    /**
     * 获取framework组件VPN实现类
     */
    val VPN: IVpn = VpnImpl()
    /**
     * 获取framework组件Display实现类
     */
    val display: IDisplay = DisplayImpl()
}
