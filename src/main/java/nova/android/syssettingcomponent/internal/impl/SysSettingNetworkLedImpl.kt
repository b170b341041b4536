/*
 * Drives a network LED through synchronous calls to
 * SysSettingRequestHandler.sysSettingMessageRequest. Each call sends first code 49 and short 22,
 * with a second code that varies by method: 2 for apply, 33 for apply with a period, 3 for discard
 * and 5 for the query. Every method handles the reply the same way: a null reply throws
 * NovaNullException, an unsuccessful one throws NovaException with the reply's status and error
 * message, and otherwise the "data" value is read from the reply bundle. The class holds no state
 * and init does nothing, so the methods can be called in any order.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.messengercomponent.getData
import nova.android.syssettingcomponent.external.api.ISysSettingNetworkLedApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

internal class SysSettingNetworkLedImpl : ISysSettingNetworkLedApi {

    override fun init(context: Context) {

    }

    override fun apply(businessType: Int): Boolean {
        // sendSync blocks until a reply arrives. The failure text prints the codes in hex, so this
        // one reads "request 0x31-2-16 failed"; only the first code carries the 0x prefix.
        val message = SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            49.toByte(),
            2.toByte(),
            22.toShort(),
            businessType
        ) ?: throw NovaNullException("request 0x${49.toString(16)}-${2.toString(16)}-${22.toString(16)} failed")

        // The null check must come first, because status() and errorMessage() are read from the
        // reply object itself.
        if (!message.success()) {
            throw NovaException(message.status(), message.errorMessage())
        }

        // Gson's TypeToken supplies the target type. The call throws if the reply has no bundle or
        // getData yields null, so a successful status alone does not guarantee a return value.
        return message.message.data?.getData<Boolean>("data", object : TypeToken<Boolean>() {}.type)
            ?: throw NovaNullException("apply led($businessType) failed")
    }

    override fun apply(businessType: Int, twinklePeriod: Long): Boolean {
        // This overload sends a Bundle with keys "businessType" and "twinklePeriod" instead of a
        // bare Int, and the receiver must read those exact key names.
        val data = Bundle().apply {
            putInt("businessType", businessType)
            putLong("twinklePeriod", twinklePeriod)
        }
        // On a null reply the text reads "request 0x31-21-16 failed", because 33 is 0x21.
        val message = SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            49.toByte(),
            33.toByte(),
            22.toShort(),
            data
        ) ?: throw NovaNullException("request 0x${49.toString(16)}-${33.toString(16)}-${22.toString(16)} failed")

        if (!message.success()) {
            throw NovaException(message.status(), message.errorMessage())
        }

        return message.message.data?.getData<Boolean>("data", object : TypeToken<Boolean>() {}.type)
            ?: throw NovaNullException("apply led($businessType) failed")
    }

    override fun discard(businessType: Int): Boolean {
        // On a null reply the text reads "request 0x31-3-16 failed".
        val message = SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            49.toByte(),
            3.toByte(),
            22.toShort(),
            businessType
        ) ?: throw NovaNullException("request 0x${49.toString(16)}-${3.toString(16)}-${22.toString(16)} failed")

        if (!message.success()) {
            throw NovaException(message.status(), message.errorMessage())
        }

        return message.message.data?.getData<Boolean>("data", object : TypeToken<Boolean>() {}.type)
            ?: throw NovaNullException("apply led($businessType) failed")
    }

    override fun getLedBusinessType(): Int {
        // The query sends no payload. On a null reply the text reads "request 0x31-5-16 failed".
        val message = SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            49.toByte(),
            5.toByte(),
            22.toShort(),
            null
        ) ?: throw NovaNullException("request 0x${49.toString(16)}-${5.toString(16)}-${22.toString(16)} failed")

        if (!message.success()) {
            throw NovaException(message.status(), message.errorMessage())
        }

        // The value is read as an Int with the same null handling as the Boolean replies above.
        return message.message.data?.getData<Int>("data", object : TypeToken<Int>() {}.type)
            ?: throw NovaNullException("get businessType failed")
    }
}
