/*
 * Controls a VPN through SysSettingRequestHandler. connectVpn sends the connection details
 * asynchronously and reports back through a ResultCallBack. disconnectVpn returns the request's
 * success flag. isVpnConnected asks synchronously and throws on no reply or on failure. init does
 * nothing.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.messengercomponent.MessengerCallback
import nova.android.messengercomponent.ProcessMessage
import nova.android.messengercomponent.getData
import nova.android.syssettingcomponent.external.api.ISysSettingVpnApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

internal class SysSettingVpnImpl : ISysSettingVpnApi {

    override fun connectVpn(
        name: String,
        protocolType: Int,
        server: String,
        username: String,
        password: String,
        secretKey: String,
        timeOut: Long,
        listener: ResultCallBack<String>
    ) {
        // sendAsync returns at once, so connectVpn finishes before any result. The listener fires
        // later from the MessengerCallback.
        SysSettingRequestHandler.sysSettingMessageRequest
            .sendAsync(34,
                6,
                22,
                Bundle().apply {
                    putString("name", name)
                    putInt("protocolType", protocolType)
                    putString("server", server)
                    putString("username", username)
                    putString("password", password)
                    putString("secretKey", secretKey)
                    putLong("timeOut", timeOut)
                },
                object : MessengerCallback {
                    override fun callback(message: ProcessMessage) {
                        // result is null when the reply has no Bundle or no "data". The status is
                        // always passed on, but the error text only when the reply is not a
                        // success.
                        val result = message.message.data?.getData("data",
                            object : TypeToken<String>() {}.type) as String?
                        listener.onCallBack(result,
                            message.status(),
                            if (!message.success()) message.errorMessage() else null)
                    }
                })
    }

    override fun disconnectVpn(): Boolean {
        // Only two codes are passed, so the remaining parameters come from
        // requestSysSettingSuccess's defaults or an overload.
        return SysSettingRequestHandler.requestSysSettingSuccess(34,
            7
        )
    }

    override fun isVpnConnected(): Boolean {
        val message = SysSettingRequestHandler.sysSettingMessageRequest
            .sendSync(34, 5, 22, null)
            ?: throw NovaNullException("request 0x${34.toString(16)}-${5.toString(16)}-${22.toString(16)} failed")
        if (!message.success()) {
            throw NovaException(message.status(), message.errorMessage())
        }
        // A missing or null "data" value counts as not connected, because only an exact true
        // passes connected == true.
        val connected = message.message.data?.getData("data",
            object : TypeToken<Boolean>() {}.type) as Boolean?
        return connected == true
    }

    override fun init(context: Context) {

    }
}
