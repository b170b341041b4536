/*
 * Reads and sets display resolution per display mode through SysSettingRequestHandler. Both
 * getters send a synchronous request. They throw NovaNullException when no reply comes and
 * NovaException with the reply's status and text when the reply reports failure. Otherwise they
 * decode the reply Bundle's "data" entry into the requested generic type.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import nova.android.commonlibrary.bean.ValueBean
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.messengercomponent.getData
import nova.android.syssettingcomponent.external.api.ISysSettingVideoSourceApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

internal class SysSettingVideoSourceImpl : ISysSettingVideoSourceApi {

    override fun getSupportResolution(displayMode: Int): MutableList<ValueBean<String>>? {
        val message = SysSettingRequestHandler.sysSettingMessageRequest
            .sendSync(20, 5, 22, displayMode)
            ?: throw NovaNullException("request 0x${20.toString(16)}-${5.toString(16)}-${22.toString(16)} failed")
        if (!message.success()) {
            throw NovaException(message.status(), message.errorMessage())
        }
        // Returns null when the reply carries no Bundle or no decodable "data". The cast to a
        // nullable list accepts null.
        return message.message.data?.getData("data",
            object : TypeToken<List<ValueBean<String>>>() {}.type) as MutableList<ValueBean<String>>?
    }

    override fun getCurrentResolution(displayMode: Int): ValueBean<String>? {
        val message = SysSettingRequestHandler.sysSettingMessageRequest
            .sendSync(19, 5, 22, displayMode)
            ?: throw NovaNullException("request 0x${19.toString(16)}-${5.toString(16)}-${22.toString(16)} failed")
        if (!message.success()) {
            throw NovaException(message.status(), message.errorMessage())
        }
        // The anonymous TypeToken subclass keeps the full generic type ValueBean<String>, which a
        // plain class literal would erase.
        return message.message.data?.getData("data",
            object : TypeToken<ValueBean<String>>() {}.type) as ValueBean<String>?
    }

    override fun setResolution(displayMode: Int, resolution: String): Boolean {
        // The first code matches getCurrentResolution's, and the second code is 4 rather than 5.
        // Display mode and resolution travel together in one Bundle.
        return SysSettingRequestHandler.requestSysSettingSuccess(19,
            4,
            22,
            Bundle().apply {
                putInt("displayMode",displayMode)
                putString("resolution", resolution)
            })
    }

    override fun init(context: Context) {

    }
}
