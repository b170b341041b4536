/*
 * Runs a screen self-check by sending the request coded 1, 5, 112 over the screen message channel
 * of SysSettingRequestHandler. It can do this asynchronously, with the result handed to a
 * ResultCallBack, or synchronously, with failures turned into exceptions. Both forms read the
 * reply's payload under the "data" key as an untyped value.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import com.google.gson.reflect.TypeToken
import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.messengercomponent.MessengerCallback
import nova.android.messengercomponent.ProcessMessage
import nova.android.messengercomponent.getData
import nova.android.syssettingcomponent.external.api.ISysScreenSelfCheckApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

class SysScreenSelfCheckImpl : ISysScreenSelfCheckApi {

    override fun init(context: Context) {

    }

    override fun startCheck(listener: ResultCallBack<Any?>) {
        SysSettingRequestHandler.screenMessageRequest.sendAsync(
            1,
            5,
            112,
            null,
            object : MessengerCallback {
                override fun callback(message: ProcessMessage) {
                    // Passes three things to the listener: the payload (null when the message
                    // carries no data), the reply status, and the error text. The error text is
                    // given only when the reply did not succeed, so a successful callback gets a
                    // null error.
                    listener.onCallBack(
                        message.message.data?.getData(
                            "data",
                            object : TypeToken<Any>() {}.type
                        ),
                        message.status(),
                        if (!message.success()) message.errorMessage() else null
                    )
                }
            })
    }

    override fun startCheck(): Any? {
        // A null reply throws NovaNullException with the codes written in hex. For example, 112
        // becomes 70, giving "request 0x1-5-70 failed". An unsuccessful reply throws NovaException
        // with its status and error text.
        return SysSettingRequestHandler.screenMessageRequest.sendSync(
            1,
            5,
            112,
            null
        )?.let {
            if (it.success()) {
                // A successful reply without data makes let yield null, which also falls through
                // to the NovaNullException below.
                return@let it.message.data?.getData("data", object : TypeToken<Any>() {}.type)
            } else {
                throw NovaException(it.status(), it.errorMessage())
            }
        } ?: throw NovaNullException(
            "request 0x${1.toString(16)}-${5.toString(16)}-${112.toString(16)} failed"
        )
    }
}
