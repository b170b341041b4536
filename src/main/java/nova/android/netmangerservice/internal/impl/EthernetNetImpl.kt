/*
 * Serves Ethernet settings by passing them to a system-settings Ethernet service that NRouter
 * injects, converting the EthernetInfo list to and from JSON along the way. Reading the enable
 * flag skips that service and asks FrameworkManager directly. The setters and getEtherNetInfo
 * declare NovaTimeoutException, which reaches the caller unhandled.
 */
package nova.android.netmangerservice.internal.impl

import android.content.Context
import com.google.gson.reflect.TypeToken
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.NRouter
import nova.android.netmangerservice.external.api.IEthernetNetApi
import nova.android.netmangerservice.external.bean.ethernet.EthernetInfo
import nova.android.syssettingcomponent.external.api.ISysSettingEthernetApi
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.framework.external.FrameworkManager

class EthernetNetImpl : IEthernetNetApi {
    lateinit var mSysEthernet: ISysSettingEthernetApi

    /**
     * Injection runs during construction, so mSysEthernet is set before any method uses it; if it
     * were left unset, the lateinit field would throw on first access.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    override fun init(context: Context) {
    }

    @Throws(NovaTimeoutException::class)
    override fun setEthernetInfo(ethernetInfoList: List<EthernetInfo>) {
        mSysEthernet.setEthernetInfo(JsonUtil.toJsonString(ethernetInfoList))
    }

    @Throws(NovaTimeoutException::class)
    override fun getEtherNetInfo(): List<EthernetInfo>? {
        // A null JSON string from the settings service gives null, not an empty list.
        return mSysEthernet.getEtherNetInfo()?.let{
            // The anonymous TypeToken keeps the generic List<EthernetInfo> type, so the JSON array
            // is parsed into EthernetInfo elements.
            JsonUtil.fromJson(it , object : TypeToken<List<EthernetInfo>>(){}.type)
        }
    }

    @Throws(NovaTimeoutException::class)
    override fun setEthernetEnable(enable: Boolean) {
        mSysEthernet.setEthernetEnable(enable)
    }

    override fun getEthernetEnable(): Boolean {
        return FrameworkManager.framework.getEthernetEnable()
    }
}
