/*
 * Drives LEDs named by a path string through the shared request handler. Switching and blinking
 * pack the path and their settings into a Bundle. `switchLed` and `isLedOn` call `sendSync` and
 * read the reply's "data" entry as a Boolean. A failed reply raises `NovaException` with the
 * peer's status, and a null reply raises `NovaNullException`. The blink calls delegate to
 * `requestSysSettingSuccess`.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import android.os.Bundle

import com.google.gson.reflect.TypeToken

import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.messengercomponent.getData
import nova.android.syssettingcomponent.external.api.ISysSettingLedApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

class SysSettingLedImpl : ISysSettingLedApi {
    override fun init(context: Context) {
    }

    override fun switchLed(type: String, on: Boolean): Boolean {
        // If `sendSync` yields null, the elvis branch throws with the codes in hex: 48, 4, 22
        // becomes "request 0x30-4-16 failed".
        return SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            48, 4, 22,
            Bundle().apply {
                putString("path", type)
                putBoolean("status", on)
            }
        )?.let { resp ->
            if (resp.success()) {
                // This `return` leaves `switchLed` itself, not just the `let` block. A missing
                // Bundle or "data" key gives null, which is not equal to true, so the result is
                // false.
                return (resp.message.data?.getData("data", object : TypeToken<Boolean>() {}.type) as Boolean?) == true
            } else {
                throw NovaException(resp.status(), resp.errorMessage())
            }
        } ?: throw NovaNullException("request 0x${48.toString(16)}-${4.toString(16)}-${22.toString(16)} failed")
    }

    /**
     * The bare path string is the payload, with no Bundle. Second code 5 instead of `switchLed`'s
     * 4 selects the read.
     */
    override fun isLedOn(type: String): Boolean {
        return SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            48, 5, 22, type
        )?.let { resp ->
            if (resp.success()) {
                return (resp.message.data?.getData("data", object : TypeToken<Boolean>() {}.type) as Boolean?) == true
            } else {
                throw NovaException(resp.status(), resp.errorMessage())
            }
        } ?: throw NovaNullException("request 0x${48.toString(16)}-${5.toString(16)}-${22.toString(16)} failed")
    }

    /**
     * `period` and `count` are forwarded unchecked, so zero or negative values reach the handler
     * as given.
     */
    override fun startTwinkleLed(type: String, period: Long, count: Int): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(48, 9, 22,
            Bundle().apply {
                putString("path", type)
                putLong("period", period)
                putInt("count", count)
            }
        )
    }

    override fun stopTwinkleLed(type: String): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(48, 11, 22, type)
    }
}
