/*
 * Runs self-inspection checks by sending a synchronous request through the system request
 * messenger and decoding an integer from the JSON reply. Both checks build the same request and
 * differ only in the type byte. Each waits with a 5000L timeout and treats a nonzero response
 * param as an error whose data holds an error description. Otherwise it parses the data as a
 * ValueBean<Int>. Any exception, including that error, is logged and swallowed, so callers get -1
 * instead of a throw.
 */
package nova.system.sdk.inter.extendbusiness.selfinspection.internal

import com.google.gson.reflect.TypeToken
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse
import nova.system.sdk.inter.extendbusiness.selfinspection.SelfInspectionContract
import nova.system.sdk.inter.extendbusiness.selfinspection.external.SelfInspectionService

internal class SelfInspectionServiceImpl : SelfInspectionService {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("SelfInspectionServiceImpl")
    override fun IODetectionCheck(): Int {
        // Stays -1 (not checked, per the interface) unless a value is parsed successfully.
        var checkResult = -1
        try {
            // The anonymous TypeToken subclass keeps the Int type argument, which a plain class
            // literal would erase.
            val type = object : TypeToken<ValueBean<Int>>() {}.type
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, null)
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.ExtendBusiness.BASE_CODE,
                    SystemRequest(
                            SelfInspectionContract.What.SELF_INSPECTION_SERVICE,
                            4,
                            SelfInspectionContract.SelfInspectionType.IO_DETECTION,
                            0,
                            systemRequestData
                    ), 5000L
            )
            var bean: ValueBean<Int>? = null
            if (response != null) {
                //param 非0时 data 为错误描述
                if (response.param.toInt() != 0) {
                    // The data!! assertion throws if the error reply has no data, and that
                    // exception is caught and logged like any other.
                    val errorBean = JsonUtil.fromJson(String(response.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    // Thrown only to reach the catch below, so the error is logged and -1 is
                    // returned.
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val data = response.data
                if (data != null) {
                    // Tries the typed parse first; if it yields null, falls back to a raw
                    // ValueBean parse with an unchecked cast.
                    bean = JsonUtil.fromJson<ValueBean<Int>>(String(data, Charsets.UTF_8), type)
                            ?: JsonUtil.fromJson(String(data, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Int>?
                }
            }
            // A null response, null data or null value each leave -1.
            checkResult = bean?.value ?: -1
        } catch (e: Exception) {
            logger.error("IODetectionCheck:", e)
        }
        return checkResult
    }

    /**
     * Same flow as IODetectionCheck, but it sends the ARM_DISPLAY type byte and logs under its own
     * tag.
     */
    override fun ARMDisplayCheck(): Int {
        var checkResult = -1
        try {
            val type = object : TypeToken<ValueBean<Int>>() {}.type
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, null)
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.ExtendBusiness.BASE_CODE,
                    SystemRequest(
                            SelfInspectionContract.What.SELF_INSPECTION_SERVICE,
                            4,
                            SelfInspectionContract.SelfInspectionType.ARM_DISPLAY,
                            0,
                            systemRequestData
                    ), 5000L
            )
            var bean: ValueBean<Int>? = null
            if (response != null) {
                //param 非0时 data 为错误描述
                if (response.param.toInt() != 0) {
                    // As above, missing data here throws at data!! and ends in the catch with -1.
                    val errorBean = JsonUtil.fromJson(String(response.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val data = response.data
                if (data != null) {
                    bean = JsonUtil.fromJson<ValueBean<Int>>(String(data, Charsets.UTF_8), type)
                            ?: JsonUtil.fromJson(String(data, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Int>?
                }
            }
            checkResult = bean?.value ?: -1
        } catch (e: Exception) {
            logger.error("ARMDisplayCheck:", e)
        }
        return checkResult
    }
}
