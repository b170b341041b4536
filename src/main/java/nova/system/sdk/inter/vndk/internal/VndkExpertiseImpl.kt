/*
 * Sends FPGA-related commands to the Vndk module through the shared
 * RequestMessengerManager.systemRequestMessenger. Each operation wraps its argument in a ValueBean
 * and builds request data with getSystemRequestData. It then sends a SystemRequest tagged
 * WHAT_EXPERTISE with an action (SET or GET) and an expertise type (FPGA_SPI_STATE, RW_FPGA or
 * LOAD_FPGA). Three calls block on syncRequest with a timeout argument of 5000, while loading
 * update data goes through asyncRequest and reports to a listener. Every reply follows one
 * contract: param 0 means success with a JSON ValueBean body, and any other param is an error
 * whose body may hold an ErrorDescriptionBean. The class keeps no state of its own between calls.
 */
package nova.system.sdk.inter.vndk.internal

import android.os.RemoteException

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.toolscomponent.JsonUtil
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.Action
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse
import nova.system.sdk.inter.vndk.VndkContract
import nova.system.sdk.inter.vndk.external.IVndkExpertise

class VndkExpertiseImpl : IVndkExpertise {
    @Throws(RemoteException::class, NovaNullException::class)
    override fun setFpgaSpiState(isOpen: Boolean): Boolean {
        // The short 0 passed here is also passed as the fourth SystemRequest argument below, in
        // every method of this class.
        val request =
            RequestMessengerManager.getSystemRequestData((0).toShort(), ValueBean(isOpen))
        val response = RequestMessengerManager.systemRequestMessenger.syncRequest(
            ModuleContract.Vndk.BASE_CODE,
            SystemRequest(
                VndkContract.What.WHAT_EXPERTISE,
                Action.ACTION_SET,
                VndkContract.ExpertiseType.FPGA_SPI_STATE,
                (0).toShort(),
                request,
            ),
            5000
        )
        // A non-zero param means failure; a null error body gives the text "Error".
        if (response != null && response.param != (0).toShort()) {
            val errorDescriptionBean = JsonUtil.fromJson(
                response.data?.let { String(it, Charsets.UTF_8) },
                ErrorDescriptionBean::class.java
            )
            throw NovaException(response.param, errorDescriptionBean?.errorDiscription ?: "Error")
        }
        // If syncRequest gives back null, the error check above is skipped and result stays null,
        // so the method returns false instead of throwing.
        val responseData = response?.data
        val result = if (responseData != null) {
            // The UTF-8 body is parsed into a raw ValueBean and then cast, so the Boolean type of
            // value is assumed rather than checked during parsing.
            JsonUtil.fromJson(String(responseData, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Boolean>?
        } else {
            null
        }
        // False therefore covers three cases: a real false answer, a missing response or body, and
        // a bean whose value is null.
        return result?.value ?: false
    }

    /**
     * Writing and reading share the RW_FPGA type; only ACTION_SET here versus ACTION_GET in
     * readFpgaSpi tells the module which one is meant.
     */
    override fun writeFpgaSpi(data: ByteArray): Boolean {
        val request =
            RequestMessengerManager.getSystemRequestData((0).toShort(), ValueBean(data))
        val response = RequestMessengerManager.systemRequestMessenger.syncRequest(
            ModuleContract.Vndk.BASE_CODE,
            SystemRequest(
                VndkContract.What.WHAT_EXPERTISE,
                Action.ACTION_SET,
                VndkContract.ExpertiseType.RW_FPGA,
                (0).toShort(),
                request,
            ),
            5000
        )
        // Same error contract as setFpgaSpiState: non-zero param throws NovaException.
        if (response != null && response.param != (0).toShort()) {
            val errorDescriptionBean = JsonUtil.fromJson(
                response.data?.let { String(it, Charsets.UTF_8) },
                ErrorDescriptionBean::class.java
            )
            throw NovaException(response.param, errorDescriptionBean?.errorDiscription ?: "Error")
        }
        val responseData = response?.data
        val result = if (responseData != null) {
            JsonUtil.fromJson(String(responseData, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Boolean>?
        } else {
            null
        }
        // As in setFpgaSpiState, a missing reply, a missing body or a null value all collapse to
        // false.
        return result?.value ?: false
    }

    @Throws(RemoteException::class, NovaNullException::class)
    override fun readFpgaSpi(data: ByteArray): ByteArray? {
        // The TypeToken keeps the generic ValueBean<ByteArray> type, so the typed parse below can
        // build the byte-array value instead of a raw ValueBean.
        val type: Type = object : TypeToken<ValueBean<ByteArray>>() {}.type
        val request =
            RequestMessengerManager.getSystemRequestData((0).toShort(), ValueBean(data))
        val response = RequestMessengerManager.systemRequestMessenger.syncRequest(
            ModuleContract.Vndk.BASE_CODE,
            SystemRequest(
                VndkContract.What.WHAT_EXPERTISE,
                Action.ACTION_GET,
                VndkContract.ExpertiseType.RW_FPGA,
                (0).toShort(),
                request,
            ),
            5000
        )
        // This check runs before any parsing, so an error body is never read as a ValueBean.
        if (response != null && response.param != (0).toShort()) {
            val errorDescriptionBean = JsonUtil.fromJson(
                response.data?.let { String(it, Charsets.UTF_8) },
                ErrorDescriptionBean::class.java
            )
            throw NovaException(response.param, errorDescriptionBean?.errorDiscription ?: "Error")
        }
        val responseData = response?.data
        val result = if (responseData != null) {
            // Typed parse first, plain ValueBean parse as fallback
            val parsed: Any? = JsonUtil.fromJson(String(responseData, Charsets.UTF_8), type)
            (parsed ?: JsonUtil.fromJson(String(responseData, Charsets.UTF_8), ValueBean::class.java)) as ValueBean<ByteArray>?
        } else {
            null
        }
        // Returns null rather than an empty array when there is no response, no body, or no value
        // in the bean.
        return result?.value
    }

    /**
     * Returns at once. For each reply that reaches the callback, exactly one of listener.response
     * or listener.error is called.
     */
    override fun loadFpgaUpdateData(data: ByteArray, listener: IResponseCallback<ValueBean<Boolean>>) {
        val request =
            RequestMessengerManager.getSystemRequestData((0).toShort(), ValueBean(data))
        // Unlike the synchronous calls, no timeout argument is passed here.
        RequestMessengerManager.systemRequestMessenger.asyncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(
            VndkContract.What.WHAT_EXPERTISE,
            Action.ACTION_SET,
            VndkContract.ExpertiseType.LOAD_FPGA,
            (0).toShort(),
            request,
        ), object : IResponseMessenger<SystemResponse> {
            override fun response(response: SystemResponse) {
                when (response.param) {
                    (0).toShort() -> {
                        val responseData = response.data
                        if (responseData != null) {
                            val json = String(responseData, Charsets.UTF_8)
                            val valueBean = JsonUtil.fromJson(json, ValueBean::class.java)
                            if (valueBean != null) {
                                listener.response(valueBean as ValueBean<Boolean>?)
                            } else {
                                // A success reply whose body cannot be parsed is reported as error
                                // code 16, with the raw JSON and the class name in the message.
                                listener.error(
                                    (16).toShort(),
                                    "json format failed, json = $json, class = ${ValueBean::class.java.simpleName}"
                                )
                            }
                        } else {
                            // A success reply with no body calls response(null), so listeners must
                            // handle a null bean.
                            listener.response(null)
                        }
                    }
                    else -> {
                        // As in the synchronous calls, a failure reply with a null body gives
                        // the text "Error".
                        val errorDescriptionBean = JsonUtil.fromJson(
                            response.data?.let { String(it, Charsets.UTF_8) },
                            ErrorDescriptionBean::class.java
                        )
                        // The reply's own non-zero param is passed through unchanged as the error
                        // code.
                        listener.error(
                            response.param,
                            errorDescriptionBean?.errorDiscription ?: "Error"
                        )
                    }
                }
            }
        })
    }
}
