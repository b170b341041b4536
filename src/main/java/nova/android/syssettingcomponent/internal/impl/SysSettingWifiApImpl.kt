/*
 * Implements the hotspot settings API on top of SysSettingRequestHandler. Each call sends three
 * request codes and an optional argument, and every method except setWifiApEnable waits on
 * sendSync for the reply. A successful reply is unwrapped from its "data" field with a Gson
 * TypeToken. A failed reply becomes a NovaException carrying its status and error text, and no
 * reply at all becomes a NovaNullException naming the three codes. The class keeps no state, so
 * its calls need no particular order.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import com.google.gson.reflect.TypeToken
import nova.android.commonlibrary.bean.BooleanBean
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.messengercomponent.getData
import nova.android.syssettingcomponent.external.api.ISysSettingWifiApApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

internal class SysSettingWifiApImpl : ISysSettingWifiApApi {

    override fun setWifiApEnable(enable: Boolean): Boolean {
        // The result comes straight from requestSysSettingSuccess; no reply data is read here.
        return SysSettingRequestHandler.requestSysSettingSuccess(
            0x06,
            0x04,
            0x16,
            enable
        )
    }

    override fun isWifiApEnable(): Boolean {
        val message = SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            0x07,
            0x05,
            0x16,
            null
        )

        if (null != message) {
            if (message.success()) {
                // A successful reply with no data or no BooleanBean counts as disabled and gives
                // false, not an exception.
                val bean =
                    message.message.data?.getData("data", object : TypeToken<BooleanBean>() {}.type) as BooleanBean?
                return null != bean && bean.isEnable()
            } else {
                throw NovaException(message.status(), message.errorMessage())
            }
        }

        // toString(16) drops leading zeros, so the text reads "request 0x7-5-16 failed".
        throw NovaNullException(

            "request 0x" + 0x07.toString(16) + "-" +
                    0x05.toString(16) + "-" +
                    0x16.toString(16) + " failed"

        )
    }

    override fun getWifiApAccount(): String? {
        val message = SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            0x08,
            0x05,
            0x16,
            null
        )

        if (null != message) {
            if (message.success()) {
                // Returns null when the successful reply carries no data.
                return message.message.data?.getData("data", object : TypeToken<String>() {}.type) as String?
            } else {
                throw NovaException(message.status(), message.errorMessage())
            }
        }

        // With these codes the text reads "request 0x8-5-16 failed".
        throw NovaNullException(
            "request 0x" + 0x08.toString(16) + "-" +
                    0x05.toString(16) + "-" +
                    0x16.toString(16) + " failed"
        )
    }

    override fun switchWifiAP(wiFiApSwitch: Boolean): Boolean {
        // Unlike setWifiApEnable, this sends the flag as the request argument, waits for the reply
        // and returns the BooleanBean it carries, or false when that is absent.
        val message = SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            0x2B,
            0x04,
            0x16,
            wiFiApSwitch
        )

        return if (null != message) {
            if (message.success()) {
                val bean = message.message.data?.getData(
                    "data",
                    object : TypeToken<BooleanBean>() {}.type
                ) as BooleanBean?
                null != bean && bean.isEnable()
            } else {
                throw NovaException(message.status(), message.errorMessage())
            }
        } else {
            // toString(16) prints lowercase digits, so this reads "request 0x2b-4-16 failed".
            throw NovaNullException(
                "request 0x" + 0x2B.toString(16) + "-" +
                        0x04.toString(16) + "-" +
                        0x16.toString(16) + " failed"
            )
        }
    }

    /**
     * Left empty because the class keeps no state and reaches the system only through
     * SysSettingRequestHandler.
     */
    override fun init(context: Context) {
    }

}
