/*
 * Declares the device identity a provider exposes: serial numbers, model id, platform and product
 * names, MAC, production time, display device, default login and hotspot defaults. It also
 * declares the port layout, the only value here that has a save method. The companion's Int
 * constants share modelId's type, so the two can be compared directly.
 */
package nova.android.systeminfocomponent.external.api

import nova.android.moduleapi.IProvider
import nova.android.systeminfocomponent.external.bean.PortConfigInfo

interface ISystemKernelInfoApi : IProvider {

    val sn: String

    val snForLct: String

    val modelId: Int

    val platform: String

    val productName: String

    val productNameForInside: String

    val isSupportVideoSwitch: Boolean

    val mac: String

    val productionTime: String

    val displayDevice: String

    val defaultLoginUserName: String

    val defaultLoginPassword: String

    val defaultApSsidPrefix: String

    val defaultApSsidSuffix: String

    val defaultApSsidPswd: String

    val portConfig: List<PortConfigInfo>

    fun savePortConfig(portConfigInfoList: List<PortConfigInfo>): Boolean

    companion object {

        const val MODE_ID_3128_T1 : Int = 0x0000960A

        const val MODE_ID_3128_T2 : Int = 0x0000960B

        const val MODE_ID_TC300 : Int = 0x0000960E

        const val MODE_ID_TKS_O3 : Int = 0x00009610

        const val MODE_ID_TKS_O8 : Int = 0x00009611

        const val MODE_ID_TCC70 : Int = 0x00009613

    }
}
