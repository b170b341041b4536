/*
 * Reads and writes relay status and asks whether a relay is present, all through synchronous
 * requests to the sub-service on the shared system request messenger. All three methods take the
 * same path: wrap a payload into request data, address it with the relay code, an action and a
 * relay sub type, send it, then decode the JSON reply. The payload differs: an Int in a ValueBean
 * for a read, a RelayParamBean with type and status for a write, and none for the presence check.
 * A nonzero reply param becomes a NovaException that each method's own catch logs, so failures
 * show up only as 0 or false.
 */
package nova.system.sdk.inter.subdevice.internal

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.Action
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse
import nova.system.sdk.inter.subdevice.SubDeviceContract
import nova.system.sdk.inter.subdevice.external.IRelay
import nova.system.sdk.inter.subdevice.external.bean.RelayParamBean

internal class RelayImpl : IRelay {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("RelayImpl")

    override fun getRelayStatus(type : Int): Byte {
        try{
            // The relay type is sent as the only value of a ValueBean, so the read is for that one
            // relay.
            val dateEx = ValueBean<Int>(type)
            // TypeToken keeps the Byte argument for the first, typed parse of the reply.
            val valueType: Type = object : TypeToken<ValueBean<Byte>>(){}.type
            val requestData = RequestMessengerManager.getSystemRequestData(0, dateEx)

            // 20497 addresses the relay; action 5 reads the status
            val requestValue = SystemRequest(SubDeviceContract.What.RELAY, Action.ACTION_GET, SubDeviceContract.TypeRelay.RELAY_STATUS, 0, requestData)
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                    .syncRequest(ModuleContract.SubService.BASE_CODE, requestValue, 5000L)

            var responseValue: ValueBean<Byte>? = null
            if (response != null) {
                // A nonzero param means the request failed; the reply data is read as an
                // ErrorDescriptionBean for the message, and null data makes the !! throw, which
                // also ends in a logged 0.
                if (response.param.toInt() != 0) {
                    val error = JsonUtil.fromJson(String(response.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, error?.errorDiscription ?: "Error")
                }
                val data = response.data
                if (data != null) {
                    // When the typed parse yields null, the raw ValueBean class is tried and cast
                    // unchecked.
                    responseValue = JsonUtil.fromJson(String(data, Charsets.UTF_8), valueType)
                            ?: JsonUtil.fromJson(String(data, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Byte>?
                }
            }

            // Example: getRelayStatus(2) with a reply of param 0 whose data decodes to a ValueBean
            // holding 1 returns 1; a null response or null data returns 0.
            return responseValue?.getValue() ?: 0

        }catch (e : Exception){
            logger.error("get relay status error: " + e.message)
        }
        return 0
    }

    override fun setRelayStatus(type: Int, status: Byte): Boolean {
        try{
            // Type and status travel together as one RelayParamBean payload, unlike the read,
            // which sends only the type.
            val valueData = RelayParamBean(type,status)
            val requestData = RequestMessengerManager.getSystemRequestData(0, valueData)

            // 20497 addresses the relay; action 4 writes the status
            val requestValue = SystemRequest(SubDeviceContract.What.RELAY, Action.ACTION_SET, SubDeviceContract.TypeRelay.RELAY_STATUS, 0, requestData)
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                    .syncRequest(ModuleContract.SubService.BASE_CODE, requestValue, 5000L)

            var responseValue: ValueBean<Boolean>? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    val error = JsonUtil.fromJson(String(response.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, error?.errorDiscription ?: "Error")
                }
                val data = response.data
                if (data != null) {
                    responseValue = JsonUtil.fromJson(String(data, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Boolean>?
                }
            }

            // Returns the Boolean the reply carries; a null response, null data, null value or any
            // caught exception gives false.
            return responseValue?.getValue() ?: false

        }catch (e : Exception){
            logger.error("get relay status error: " + e.message)
        }
        return false
    }

    override fun isRelayExist(): Boolean {
        try{
            // The presence query sends no payload; only the sub type in the request below sets it
            // apart from a status read.
            val requestData = RequestMessengerManager.getSystemRequestData(0, null)

            // 20497 addresses the relay; action 5 with sub type 1 asks whether it is present
            val requestValue = SystemRequest(SubDeviceContract.What.RELAY, Action.ACTION_GET, SubDeviceContract.TypeRelay.RELAY_EXIST, 0, requestData)
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                    .syncRequest(ModuleContract.SubService.BASE_CODE, requestValue, 5000L)

            var responseValue: ValueBean<Boolean>? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    val error = JsonUtil.fromJson(String(response.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, error?.errorDiscription ?: "Error")
                }
                val data = response.data
                if (data != null) {
                    responseValue = JsonUtil.fromJson(String(data, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Boolean>?
                }
            }

            // False covers both a relay reported absent and a failed or empty reply, so callers
            // cannot tell these apart from the result alone.
            return responseValue?.getValue() ?: false

        }catch (e : Exception){
            // Here the exception object itself goes to the logger, not just its message as in the
            // other methods.
            logger.error("isRelayExist: error = ", e)
        }
        return false
    }
}
