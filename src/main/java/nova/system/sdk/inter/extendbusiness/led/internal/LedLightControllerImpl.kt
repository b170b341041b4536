/*
 * Implements the LED controller by wrapping each call's arguments in a bean and sending it as a
 * synchronous system request to the extend-business module. A reply with a nonzero param is an
 * error, and its data holds an ErrorDescriptionBean as UTF-8 JSON; otherwise the data holds the
 * JSON result. setLedStatus and getLedStatus catch every exception, log it and return fixed
 * fallbacks. startTwinkle and stopTwinkle let failures reach the caller.
 */
package nova.system.sdk.inter.extendbusiness.led.internal

import android.os.RemoteException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.text.Charsets
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.Action
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.extendbusiness.led.LedLightContract
import nova.system.sdk.inter.extendbusiness.led.bean.LedStatusBean
import nova.system.sdk.inter.extendbusiness.led.bean.TwinkleBean
import nova.system.sdk.inter.extendbusiness.led.external.ILedLightController

class LedLightControllerImpl:ILedLightController {

    /**
     * Used only by the two catch blocks in the status calls.
     */
    private val logger = LoggerManager.getRunningLogger("LedLightControllerImpl")

    override fun setLedStatus(type: Int, status: Int):Boolean {
        // The NovaException thrown below for an error reply is caught by this same try, so callers
        // see false rather than an exception.
        try{
            val requestData = RequestMessengerManager.getSystemRequestData(0, LedStatusBean(type, status))
            // LED request, sub type 0x04: set status
            val response = RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.ExtendBusiness.BASE_CODE, SystemRequest(LedLightContract.What.LED_LIGHT_CONTROLLER, Action.ACTION_SET, 0x00, 0, requestData), 5000L)
            var result: ValueBean<Boolean>? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    // If an error reply carries no data, the !! throws and the catch still yields
                    // false.
                    val errorBean = JsonUtil.fromJson(String(response.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    // Uses the text "Error" when the bean or its description is null.
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val data = response.data
                if (data != null) {
                    // The raw class is parsed and then cast, so the element type comes from
                    // whatever the JSON holds.
                    @Suppress("UNCHECKED_CAST")
                    result = JsonUtil.fromJson(String(data, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Boolean>?
                }
            }
            // A null response, empty data or null value each give false; a reply whose value is
            // true returns true.
            return result?.value ?: false
        }catch (e:Exception){
            logger.error("setLedStatus:",e)
        }
        return false
    }

    override fun getLedStatus(type: Int): Int {
        try{
            // TypeToken keeps the Int argument of ValueBean so the parser knows the element type,
            // which the raw class cannot carry.
            val valueType: Type = object : TypeToken<ValueBean<Int>>() {}.type
            val requestData = RequestMessengerManager.getSystemRequestData(0, ValueBean(type))
            // LED request, sub type 0x05: get status
            val response = RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.ExtendBusiness.BASE_CODE, SystemRequest(LedLightContract.What.LED_LIGHT_CONTROLLER, Action.ACTION_GET, 0x00, 0, requestData), 5000L)
            var result: ValueBean<Int>? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    val errorBean = JsonUtil.fromJson(String(response.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val data = response.data
                if (data != null) {
                    result = JsonUtil.fromJson(String(data, Charsets.UTF_8), valueType)
                    // Tries the raw class a second time, only when the typed parse gave null.
                    if (result == null) {
                        @Suppress("UNCHECKED_CAST")
                        result = JsonUtil.fromJson(String(data, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Int>?
                    }
                }
            }
            // 1 is returned for a null response, missing data or a null value, just as it is after
            // any caught exception.
            return result?.value ?: 1
        }catch (e:Exception){
            logger.error("getLedStatus:",e)
        }
        return 1
    }

    @Throws(RemoteException::class, NovaNullException::class)
    override fun startTwinkle(businessId: Int, type: Int, period: Long, count: Int) {
        // Not wrapped in try, so a NovaException for an error reply, or any failure from the
        // request, propagates to the caller.
        val requestData = RequestMessengerManager.getSystemRequestData(0, TwinkleBean(businessId, type, period, count))
        // LED request, sub type 0x06: start twinkling
        val response = RequestMessengerManager.systemRequestMessenger.syncRequest(
            ModuleContract.ExtendBusiness.BASE_CODE, SystemRequest(LedLightContract.What.LED_LIGHT_CONTROLLER, Action.ACTION_OPEN, 0x01, 0, requestData), 5000L)
        if (response != null) {
            if (response.param.toInt() != 0) {
                // Unlike the status calls, a missing error body is tolerated here and yields the
                // message "Error".
                val errorBean = response.data?.let { JsonUtil.fromJson(String(it, Charsets.UTF_8), ErrorDescriptionBean::class.java) }
                throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
            }
            val data = response.data
            if (data != null) {
                // The parsed result is discarded, so the caller receives nothing on success; a
                // null response also returns silently.
                JsonUtil.fromJson(String(data, Charsets.UTF_8), Void::class.java)
            }
        }
    }

    @Throws(RemoteException::class, NovaNullException::class)
    override fun stopTwinkle(type: Int) {
        // Only type is sent, wrapped in a ValueBean; the businessId given to startTwinkle is not
        // part of this request.
        val requestData = RequestMessengerManager.getSystemRequestData(0, ValueBean(type))
        // LED request, sub type 0x07: stop twinkling
        val response = RequestMessengerManager.systemRequestMessenger.syncRequest(
            ModuleContract.ExtendBusiness.BASE_CODE, SystemRequest(LedLightContract.What.LED_LIGHT_CONTROLLER, Action.ACTION_CLOSE, 0x01, 0, requestData), 5000L)
        if (response != null) {
            if (response.param.toInt() != 0) {
                // Same error handling as startTwinkle: a nonzero param throws with the decoded
                // description or "Error".
                val errorBean = response.data?.let { JsonUtil.fromJson(String(it, Charsets.UTF_8), ErrorDescriptionBean::class.java) }
                throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
            }
            val data = response.data
            if (data != null) {
                JsonUtil.fromJson(String(data, Charsets.UTF_8), Void::class.java)
            }
        }
    }
}
