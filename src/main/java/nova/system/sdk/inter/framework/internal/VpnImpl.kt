/*
 * Controls a VPN by turning each call into a SystemRequest that goes through
 * RequestMessengerManager's system request messenger to the framework module, tagged with the VPN
 * what code, the VPN_OPERATION type and ACTION_OPEN, ACTION_CLOSE or ACTION_GET. Connecting checks
 * its input, sends the request asynchronously and reports back through the caller's
 * IResponseCallback. Disconnecting and the status query block on a synchronous request with a 5000
 * ms timeout and return a plain value. All three read a response the same way: param 0 means
 * success with a JSON payload in data, and any other param is an error code whose data may carry a
 * JSON ErrorDescriptionBean.
 */
package nova.system.sdk.inter.framework.internal

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.Action
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse
import nova.system.sdk.inter.framework.FrameworkContract
import nova.system.sdk.inter.framework.external.IVpn
import nova.system.sdk.inter.framework.external.bean.VpnContentBean

/**
 *VPN接口实现类
 */
class VpnImpl : IVpn {

    /**
     * One logger, tagged VPN_IMPL, is shared by all three operations.
     */
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("VPN_IMPL")

    /**
     * The result arrives through listener rather than a return value; input errors are reported to
     * listener before any request is built.
     */
    override fun connectVpn(
        name: String,
        protocolType: Int,
        serverPath: String,
        userName: String,
        password: String,
        secretKey: String,
        timeOut: Long,
        listener: IResponseCallback<String>
    ) {
        // All five string arguments must be non-empty; timeOut is passed on without any check.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(serverPath) || TextUtils.isEmpty(userName)
            || TextUtils.isEmpty(password) || TextUtils.isEmpty(secretKey)
        ) {
            // credentials are masked in the log, only their emptiness is shown
            val maskedPassword = if (password.isEmpty()) "" else "***"
            val maskedSecretKey = if (secretKey.isEmpty()) "" else "***"
            logger.error("name=$name,serverPath=$serverPath,userName=$userName,password=$maskedPassword,secretKey=$maskedSecretKey parameter error")
            // Code 1 is used both for rejected arguments and for exceptions thrown while the
            // request is built or sent.
            listener.error(1,
                "name=$name,serverPath=$serverPath,userName=$userName,password=$maskedPassword,secretKey=$maskedSecretKey parameter error")
            return
        }
        // Bounds are inclusive, so 0 and 5 pass while -1 or 6 are rejected with code 1.
        if (protocolType < 0 || protocolType > 5) {
            logger.error("protocolType must be in the range 0 to 5")
            listener.error(1, "protocolType must be in the range 0 to 5")
            return
        }
        try {
            val vpnContentBean = VpnContentBean(
                name,
                protocolType,
                serverPath,
                userName,
                password,
                secretKey,
                timeOut
            )
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, vpnContentBean)
            RequestMessengerManager.systemRequestMessenger.asyncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(FrameworkContract.What.VPN, Action.ACTION_OPEN, FrameworkContract.TypeVpn.VPN_OPERATION, 0, systemRequestData),
                object : IResponseMessenger<SystemResponse> {
                    override fun response(response: SystemResponse) {
                        val data = response.data
                        // On success, null data gives listener.response(null); otherwise the UTF-8
                        // bytes are parsed as a JSON string, and a failed parse becomes error 16
                        // carrying the raw json.
                        if (response.param.toInt() == 0) {
                            if (data == null) {
                                listener.response(null)
                                return
                            }
                            val json = String(data, Charsets.UTF_8)
                            val result = JsonUtil.fromJson(json, String::class.java)
                            if (result != null) {
                                listener.response(result)
                            } else {
                                listener.error(16,
                                    "json format failed, json = $json, class = ${String::class.java.simpleName}")
                            }
                        } else {
                            // The response param is passed on as the error code, and the message
                            // falls back to "Error" when data is null or does not parse.
                            val errorBean = data?.let { JsonUtil.fromJson(String(it, Charsets.UTF_8),
                                ErrorDescriptionBean::class.java) }
                            listener.error(response.param, errorBean?.errorDiscription ?: "Error")
                        }
                    }
                })
        } catch(e: Exception) {
            // Only exceptions thrown while the bean, the request data or the async call are set up
            // reach this handler.
            logger.error("connect VPN error:", e)
            listener.error(1, "connect VPN error:" + e.message)
        }
    }

    /**
     * Returns true only when a successful response parses to a ValueBean whose value is Boolean
     * true; a null response, missing data, an error param or any exception gives false, and
     * failures are only logged.
     */
    override fun disconnectVpn(): Boolean {
        var isSuccess = false
        try {
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, null)
            val response = RequestMessengerManager.systemRequestMessenger
                .syncRequest(ModuleContract.Framework.BASE_CODE, SystemRequest(FrameworkContract.What.VPN, Action.ACTION_CLOSE, FrameworkContract.TypeVpn.VPN_OPERATION, 0, systemRequestData), 5000L)
            var valueBean: ValueBean<*>? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    // An error response is raised as NovaException so it lands in the catch below
                    // and the method returns false.
                    val errorBean = JsonUtil.fromJson(String(response.data!!, Charsets.UTF_8),
                        ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val data = response.data
                if (data != null) {
                    valueBean = JsonUtil.fromJson(String(data, Charsets.UTF_8), ValueBean::class.java)
                }
            }
            // A value that is not a Boolean makes this cast throw; the exception is caught and
            // false is returned.
            isSuccess = valueBean?.value as Boolean? ?: false
        }catch (e:Exception){
            logger.error("disconnect VPN error: ", e)
        }
        return isSuccess
    }

    override fun getVpnConnectStatus(): Int {
        // 5 is returned whenever the query fails or yields no usable value.
        var connectStatus: Int = 5
        try {
            // The TypeToken keeps the Int type argument at runtime so value can be parsed as an
            // Int.
            val type: Type = object : TypeToken<ValueBean<Int>>() {}.type
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, null)
            val response = RequestMessengerManager.systemRequestMessenger
                .syncRequest(ModuleContract.Framework.BASE_CODE, SystemRequest(FrameworkContract.What.VPN, Action.ACTION_GET, FrameworkContract.TypeVpn.VPN_OPERATION, 0, systemRequestData), 5000L)
            var valueBean: ValueBean<*>? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    val errorBean = JsonUtil.fromJson(String(response.data!!, Charsets.UTF_8),
                        ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val data = response.data
                if (data != null) {
                    val typed: ValueBean<*>? = JsonUtil.fromJson(String(data, Charsets.UTF_8), type)
                    // If the typed parse returns null, the raw ValueBean class is tried on the
                    // same bytes.
                    valueBean = typed ?: JsonUtil.fromJson(String(data, Charsets.UTF_8), ValueBean::class.java)
                }
            }
            // For data {"value":2} this returns 2; a null value gives 5, and a non-Int value makes
            // the cast throw, which the catch logs while 5 is kept.
            connectStatus = valueBean?.value as Int? ?: 5
        }catch (e:Exception){
            logger.error("get VPN connect status error: ", e)
        }
        return connectStatus
    }
}
