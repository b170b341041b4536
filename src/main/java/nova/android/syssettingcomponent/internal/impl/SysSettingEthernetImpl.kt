/*
 * Sets and reads Ethernet settings through SysSettingRequestHandler. setEthernetInfo and
 * setEthernetEnable each send one value with the trailing codes 4 and 22 and return the helper's
 * Boolean. getEtherNetInfo sends codes 22, 5, 22 synchronously and returns the reply payload as a
 * String.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import com.google.gson.reflect.TypeToken
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.messengercomponent.getData
import nova.android.syssettingcomponent.external.api.ISysSettingEthernetApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

class SysSettingEthernetImpl : ISysSettingEthernetApi {

    override fun init(context: Context) {}

    override fun setEthernetInfo(ethernetInfoList: String): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(
            24,
            4,
            22,
            ethernetInfoList
        )
    }

    override fun getEtherNetInfo(): String? {
        // A null reply, or a successful one whose "data" is missing, throws NovaNullException with
        // the text "request 0x16-5-16 failed", since 22 is 16 in hex. An unsuccessful reply throws
        // NovaException with its status and error text.
        return SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            22,
            5,
            22,
            null
        )?.let {
            if (it.success()) {
                return@let it.message.data?.getData("data", object : TypeToken<String>() {}.type)
            } else {
                throw NovaException(it.status(), it.errorMessage())
            }
        } ?: throw NovaNullException(
            "request 0x${22.toString(16)}-${5.toString(16)}-${22.toString(16)} failed"
        )
    }

    override fun setEthernetEnable(enable: Boolean): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(
            23,
            4,
            22,
            enable
        )
    }

}
