/*
 * Sets and reads an OTG mode by sending requests with first code 18 and short 22. The setter hands
 * the whole exchange to requestSysSettingSuccess and returns its Boolean. The getter sends a
 * synchronous request and throws on a null reply, on a failed status or on a missing value. Only
 * the logger is kept as state.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import com.google.gson.reflect.TypeToken
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.messengercomponent.getData
import nova.android.syssettingcomponent.external.api.ISysSettingOTGApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

internal class SysSettingOTGImpl : ISysSettingOTGApi {
    private val logger = LoggerManager.getRunningLogger("SysInternalOTGImpl")

    override fun init(context: Context) {
        logger.info("init")
    }

    /**
     * Second code 4 carries the mode as the payload; reply handling is left entirely to the
     * handler.
     */
    override fun setOTGMode(mode: Int): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(
            18.toByte(),
            4.toByte(),
            22.toShort(),
            mode
        )
    }

    /**
     * Second code 5 with no payload. On a null reply the text reads "request 0x12-5-16 failed".
     */
    override fun getOTGMode(): Int {
        val msg = SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            18.toByte(),
            5.toByte(),
            22.toShort(),
            null
        ) ?: throw NovaNullException("request 0x${18.toString(16)}-${5.toString(16)}-${22.toString(16)} failed")

        if (!msg.success()) {
            throw NovaException(msg.status(), msg.errorMessage())
        }

        // The mode is taken from the "data" key of the reply bundle as an Int.
        return msg.message.data?.getData<Int>(
            "data", object : TypeToken<Int>() {}.type
        ) ?: throw NovaNullException("get mode failed")
    }
}
