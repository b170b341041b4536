/*
 * Typed request helpers over two injected message channels, one for system settings and one for
 * screen requests. Each call sends a message keyed by type, action and what codes plus an optional
 * payload. Synchronous helpers return a decoded value or a success flag. Asynchronous helpers
 * report value, status and error text through a ResultCallBack. Values are read from the reply's
 * "data" entry using a TypeToken built from the reified type.
 */
package nova.android.syssettingcomponent.internal.contract

import android.os.Messenger
import com.google.gson.reflect.TypeToken
import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.messengerbusinesscomponent.external.api.IScreenMessageRequest
import nova.android.messengerbusinesscomponent.external.api.ISysSettingMessageRequest
import nova.android.messengercomponent.MessengerCallback
import nova.android.messengercomponent.ProcessMessage
import nova.android.messengercomponent.getData
import nova.android.moduleapi.NRouter
import nova.android.moduleannotation.Autowired
internal object SysSettingRequestHandler {
    @Autowired
    lateinit var sysSettingMessageRequest: ISysSettingMessageRequest

    @Autowired
    lateinit var screenMessageRequest: IScreenMessageRequest

    /**
     * Injection runs when the object is first accessed; without it, every helper would fail on the
     * uninitialised lateinit fields.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * Blocking call. A missing reply throws NovaNullException, an unsuccessful status throws
     * NovaException with that status and text, and a successful reply without data yields null
     * cast to T.
     */
    inline fun <reified T> requestSysSetting(type: Byte, action: Byte, what: Short = 0x16, data: Any? = null): T {
        val message = sysSettingMessageRequest.sendSync(type, action, what, data)
        if (message != null) {
            if (!message.success()) {
                throw NovaException(message.status(), message.errorMessage())
            }
            val data = if (message.message.data != null) {
                // The anonymous TypeToken subclass captures the full reified type, so generic
                // results such as lists keep their element type when decoded.
                message.message.data.getData("data", object : TypeToken<T>() {}.type)
            } else {
                null
            }
            return data as T
        } else {
            // Codes print in hex without padding: type 0x0A, action 0x01 and the default what 0x16
            // give "request 0xa-1-16 failed"; a negative byte such as -1 prints as "-1".
            throw NovaNullException(
                "request 0x${type.toString(16)}-${action.toString(16)}-${
                    what.toString(
                        16
                    )
                } failed"
            )
        }
    }

    /**
     * Hands back the reply's replyTo Messenger without checking the reply's success status; only a
     * missing reply throws.
     */
    fun requestSysSettingSpecialBinder(
        type: Byte,
        action: Byte,
        what: Short = 0x16, data: Any? = null
    ): Messenger? {
        val message = sysSettingMessageRequest.sendSync(type, action, what, data)
        if (message != null) {
            return message.message.replyTo
        } else {
            throw NovaNullException(
                "request 0x${type.toString(16)}-${action.toString(16)}-${
                    what.toString(
                        16
                    )
                } failed"
            )
        }
    }

    fun requestSysSettingSuccess(
        type: Byte,
        action: Byte,
        what: Short = 0x16, data: Any? = null
    ): Boolean {
        // Yields false both when no reply arrives and when the reply reports failure, so this
        // variant never throws for a missing reply.
        return sysSettingMessageRequest.sendSync(type, action, what, data)?.success() == true
    }

    /**
     * Non-blocking variant: the listener always receives the status, gets error text only on
     * failure, and gets decoded data whenever the reply carries any, even on failure.
     */
    inline fun <reified T> requestSysSetting(
        type: Byte, action: Byte, what: Short,
        data: Any?, listener: ResultCallBack<T>
    ) {
        sysSettingMessageRequest.sendAsync(type, action, what, data, object : MessengerCallback {
            override fun callback(message: ProcessMessage) {
                listener.onCallBack(
                    if (message.message.data != null) {
                        message.message.data.getData("data", object : TypeToken<T>() {}.type)
                    } else {
                        null
                    },
                    message.status(),
                    if (!message.success()) message.errorMessage() else null
                )
            }

        })
    }

    fun requestSysSettingSuccess(
        type: Byte, action: Byte, what: Short,
        data: Any?, listener: ResultCallBack<Boolean>
    ) {
        // The success flag itself is passed as the value, so the listener sees false with error
        // text on failure and true with null text on success.
        sysSettingMessageRequest.sendAsync(type, action, what, data, object : MessengerCallback {
            override fun callback(message: ProcessMessage) {
                listener.onCallBack(
                    message.success(),
                    message.status(),
                    if (message.success()) null else message.errorMessage()
                )
            }

        })
    }

    /**
     * Same contract as the blocking requestSysSetting, but sent over the screen channel.
     */
    inline fun <reified T> requestScreen(type: Byte, action: Byte, what: Short = 0x16, data: Any? = null): T {
        val message = screenMessageRequest.sendSync(type, action, what, data)
        if (message != null) {
            if (!message.success()) {
                throw NovaException(message.status(), message.errorMessage())
            }
            val data = if (message.message.data != null) {
                message.message.data.getData("data", object : TypeToken<T>() {}.type)
            } else {
                null
            }
            return data as T
        } else {
            throw NovaNullException(
                "request 0x${type.toString(16)}-${action.toString(16)}-${
                    what.toString(
                        16
                    )
                } failed"
            )
        }
    }

    fun requestScreenSuccess(
        type: Byte,
        action: Byte,
        what: Short = 0x16, data: Any? = null
    ): Boolean {
        // Like requestSysSettingSuccess, false covers both a missing reply and a failed status.
        return screenMessageRequest.sendSync(type, action, what, data)?.success() == true
    }

    inline fun <reified T> requestScreen(
        type: Byte, action: Byte, what: Short,
        data: Any?, listener: ResultCallBack<T>
    ) {
        // Mirrors the async requestSysSetting on the screen channel, including decoding data even
        // on failure.
        screenMessageRequest.sendAsync(type, action, what, data, object : MessengerCallback {
            override fun callback(message: ProcessMessage) {
                listener.onCallBack(
                    if (message.message.data != null) {
                        message.message.data.getData("data", object : TypeToken<T>() {}.type)
                    } else {
                        null
                    },
                    message.status(),
                    if (!message.success()) message.errorMessage() else null
                )
            }

        })
    }

    fun requestScreenSuccess(
        type: Byte, action: Byte, what: Short,
        data: Any?, listener: ResultCallBack<Boolean>
    ) {
        // Reports the success flag as the value, with error text only on failure.
        screenMessageRequest.sendAsync(type, action, what, data, object : MessengerCallback {
            override fun callback(message: ProcessMessage) {
                listener.onCallBack(
                    message.success(),
                    message.status(),
                    if (message.success()) null else message.errorMessage()
                )
            }

        })
    }
}
