/*
 * Reads and writes the fan status as a Byte through synchronous requests to the sub-service on the
 * shared system request messenger. Each method wraps an optional payload into request data,
 * addresses it with the fan code, an action and the status type, sends it, and then decodes the
 * JSON reply. A nonzero reply param becomes a NovaException that the method's own catch logs, so
 * failures reach callers only as 0 or false.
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
import nova.system.sdk.inter.subdevice.external.IFan

internal class FanImpl : IFan {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("FanImpl")

    override fun getFanStatus(): Byte {
        try {
            // TypeToken keeps the Byte type argument, so the first parse below can build a
            // ValueBean<Byte> directly.
            val valueType: Type = object : TypeToken<ValueBean<Byte>>(){}.type
            val requestData = RequestMessengerManager.getSystemRequestData(0, null)

            // 20496 addresses the fan; action 5 reads the status
            val requestValue = SystemRequest(SubDeviceContract.What.FAN, Action.ACTION_GET, SubDeviceContract.TypeFan.FAN_STATUS, 0, requestData)
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                    .syncRequest(ModuleContract.SubService.BASE_CODE, requestValue, 5000L)

            var responseValue: ValueBean<Byte>? = null
            if (response != null) {
                // A nonzero param marks a failed request and the data then holds an
                // ErrorDescriptionBean as UTF-8 JSON; if that data is null, the !! throws instead,
                // which the catch below also turns into a 0 return.
                if (response.param.toInt() != 0) {
                    val error = JsonUtil.fromJson(String(response.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, error?.errorDiscription ?: "Error")
                }
                val data = response.data
                if (data != null) {
                    // If the typed parse yields null, the raw ValueBean class is parsed and cast
                    // unchecked as a fallback.
                    responseValue = JsonUtil.fromJson(String(data, Charsets.UTF_8), valueType)
                            ?: JsonUtil.fromJson(String(data, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Byte>?
                }
            }

            // Example: a reply with param 0 whose data decodes to a ValueBean holding 1 returns 1;
            // a null response or null data returns 0.
            return responseValue?.getValue() ?: 0
        } catch (e: Exception) {
            logger.error("get fan status error: " + e.message)
        }
        return 0
    }

    override fun setFanStatus(status: Byte): Boolean {
        try {
            // The requested status travels as the only value of a ValueBean.
            val valueReq = ValueBean(status)
            val requestData = RequestMessengerManager.getSystemRequestData(0, valueReq)

            // 20496 addresses the fan; action 4 writes the status
            val requestValue = SystemRequest(SubDeviceContract.What.FAN, Action.ACTION_SET, SubDeviceContract.TypeFan.FAN_STATUS, 0, requestData)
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

            // True only when the reply decodes to a ValueBean holding true; a null response, null
            // data or null value gives false.
            return responseValue?.getValue() ?: false
        } catch (e: Exception) {
            logger.error("get fan status error: " + e.message)
        }
        return false
    }
}
