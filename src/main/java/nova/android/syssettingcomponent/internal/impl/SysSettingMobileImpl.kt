/*
 * Exposes mobile-network settings (AT commands, APN, airplane mode, mobile info) as blocking calls
 * on the shared request handler. Getters and the AT command call `sendSync` with a code triple and
 * read the reply's "data" entry, returning "" or false when that entry is absent. A failed reply
 * raises `NovaException` with the peer's status, and a null reply raises `NovaNullException`.
 * Setters pass their argument straight to `requestSysSettingSuccess`.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import android.os.Bundle

import com.google.gson.reflect.TypeToken

import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.messengercomponent.getData
import nova.android.syssettingcomponent.external.api.ISysSettingMobileApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

class SysSettingMobileImpl : ISysSettingMobileApi {
    override fun init(context: Context) {
    }

    /**
     * The command and module type travel together in one Bundle. The reply string is returned
     * as-is, so any parsing of the AT response happens outside this method.
     */
    override fun sendAtCommand(command: String, mobileModuleType: Int): String {
        return SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            39, 4, 22,
            Bundle().apply {
                putString("at_command", command)
                putInt("mobile_type", mobileModuleType)
            }
        )?.let { resp ->
            if (resp.success()) {
                return (resp.message.data?.getData("data", object : TypeToken<String>() {}.type) as String?) ?: ""
            } else {
                throw NovaException(resp.status(), resp.errorMessage())
            }
        } ?: throw NovaNullException("request 0x${39.toString(16)}-${4.toString(16)}-${22.toString(16)} failed")
    }

    /**
     * Sends null as the payload. With codes 35, 5, 22, a missing reply produces "request 0x23-5-16
     * failed".
     */
    override fun getApnInfo(): String {
        return SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            35, 5, 22, null
        )?.let { resp ->
            if (resp.success()) {
                return (resp.message.data?.getData("data", object : TypeToken<String>() {}.type) as String?) ?: ""
            } else {
                throw NovaException(resp.status(), resp.errorMessage())
            }
        } ?: throw NovaNullException("request 0x${35.toString(16)}-${5.toString(16)}-${22.toString(16)} failed")
    }

    /**
     * The JSON string is forwarded unparsed, and its shape is not checked here.
     */
    override fun setApnInfo(apnInfoJson: String): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(35, 4,
            22, apnInfoJson)
    }

    override fun setAirplaneMode(isOpen: Boolean): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(38, 4,
            22, isOpen)
    }

    /**
     * Uses the same first code as `setAirplaneMode` but second code 5 instead of 4. The APN and
     * mobile-info get/set pairs split the same way.
     */
    override fun isAirPlaneOpen(): Boolean {
        return SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            38, 5, 22, null
        )?.let { resp ->
            if (resp.success()) {
                return (resp.message.data?.getData("data", object : TypeToken<Boolean>() {}.type) as Boolean?) == true
            } else {
                throw NovaException(resp.status(), resp.errorMessage())
            }
        } ?: throw NovaNullException("request 0x${38.toString(16)}-${5.toString(16)}-${22.toString(16)} failed")
    }

    /**
     * As with the other string getters, an absent "data" entry yields "" rather than an exception.
     */
    override fun getMobileInfo(): String {
        return SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            25, 5, 22, null
        )?.let { resp ->
            if (resp.success()) {
                return (resp.message.data?.getData("data", object : TypeToken<String>() {}.type) as String?) ?: ""
            } else {
                throw NovaException(resp.status(), resp.errorMessage())
            }
        } ?: throw NovaNullException("request 0x${25.toString(16)}-${5.toString(16)}-${22.toString(16)} failed")
    }

    override fun setMobileInfo(data: String): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(25, 4, 22, data)
    }
}
