/*
 * Asks the sub-service through the system request messenger for the lora module's status and
 * decodes the JSON reply into a Boolean. The request carries no payload, and a nonzero reply param
 * becomes a NovaException that the local catch logs, so any failure surfaces as false.
 */
package nova.system.sdk.inter.subdevice.internal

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
import nova.system.sdk.inter.subdevice.external.ILora

internal class LoraImpl : ILora {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("LoraImpl")

    override fun getLoraStatus() : Boolean{
        try{
            val requestData = RequestMessengerManager.getSystemRequestData(0, null)

            // 20498 addresses the lora module; action 5 reads the status
            val requestValue = SystemRequest(SubDeviceContract.What.LORA, Action.ACTION_GET, SubDeviceContract.TypeLora.LORA_STATUS, 0, requestData)
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                    .syncRequest(ModuleContract.SubService.BASE_CODE, requestValue, 5000L)

            var responseValue: ValueBean<Boolean>? = null
            if (response != null) {
                // The error text comes from the reply data read as an ErrorDescriptionBean;
                // without data the !! throws, ending in the same logged false.
                if (response.param.toInt() != 0) {
                    val error = JsonUtil.fromJson(String(response.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, error?.errorDiscription ?: "Error")
                }
                val data = response.data
                if (data != null) {
                    // Parsed as the raw ValueBean class and cast unchecked, so the Boolean element
                    // type is assumed here, not checked.
                    responseValue = JsonUtil.fromJson(String(data, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Boolean>?
                }
            }

            // Example: a reply with param 0 whose data decodes to a ValueBean holding true returns
            // true; a null response or null data returns false.
            return responseValue?.getValue() ?: false

        }catch (e : Exception){
            logger.error("get lora status error:" + e.message)
        }

        return false
    }
}
