/*
 * Wraps the AP isolation and AP power-mode settings of the Vndk network group as blocking
 * request/response calls. Each method builds a SystemRequest from WHAT_NETWORK, an action (SET or
 * GET) and a network item. It sends the request through the shared system request messenger with
 * syncRequest to ModuleContract.Vndk.BASE_CODE and decodes the reply. A nonzero reply param raises
 * a NovaException that carries the error description. Otherwise the reply bytes are parsed as JSON
 * into a ValueBean and its integer value is returned, with -1 for a null reply or a missing value.
 */
package nova.system.sdk.inter.vndk.internal

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.Action
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.vndk.VndkContract
import nova.system.sdk.inter.vndk.external.IVndkNetwork

/**
 * The class holds no state besides the logger. Its four methods differ only in Action, NetworkType
 * and whether a ValueBean payload is sent.
 */
internal class VndkNetworkImpl : IVndkNetwork {
    /**
     * Tagged with the class's simple name and used only in the catch blocks to log the failing
     * method.
     */
    private val logger = LoggerManager.getRunningLogger(VndkNetworkImpl::class.java.simpleName)

    /**
     * API隔离参数, value = 1开启AP隔离, value = 0关闭AP隔离
     * @param value 1-开启隔离, 0-关闭隔离
     * @return 1-开启隔离, 0-关闭隔离，-1异常
     * **/
    override fun setAPIsolationEnable(value: Int): Int {
        try {
            // Built at runtime so the first parse keeps the Int type argument of ValueBean, which
            // a plain class literal would lose to erasure.
            val type: Type = object : TypeToken<ValueBean<Int>>() {}.type
            // Wraps the caller's value in a ValueBean as the request payload; the leading 0 is
            // passed the same way in every method here.
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, ValueBean<Int>(value))
            // Arguments in order: the network group, the action, the network item (AP isolation),
            // a 0 argument and the payload.
            val systemRequest = SystemRequest(
                VndkContract.What.WHAT_NETWORK,
                Action.ACTION_SET,
                VndkContract.NetworkType.AP_ISOLATION,
                0,
                systemRequestData
            )
            // Synchronous call with 5000L passed as its time limit; a null reply skips the let
            // block, so the method returns -1.
            val systemRequestManager =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Vndk.BASE_CODE,
                    systemRequest,
                    5000L
                )
            return systemRequestManager?.let {
                // A nonzero param is treated as an error code. The reply bytes are then read as an
                // ErrorDescriptionBean, whose errorDiscription becomes the message, or "Error" if
                // parsing gives null. With null data, the !! throws a NullPointerException
                // instead, which the catch logs.
                if (it.param.toInt() != 0) {
                    throw NovaException(
                        it.param,
                        JsonUtil.fromJson(String(it.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription
                            ?: "Error"
                    )
                }
                // 按泛型类型解析失败时退回按ValueBean解析
                val data: ValueBean<*>? = it.data?.let { bytes ->
                    JsonUtil.fromJson<ValueBean<Int>>(String(bytes, Charsets.UTF_8), type)
                        ?: JsonUtil.fromJson(String(bytes, Charsets.UTF_8), ValueBean::class.java)
                }
                // A reply with no data or no value gives null and therefore -1; for example, a
                // body parsed to value 1 returns 1. A value that is not an Int makes the cast
                // throw, and the catch turns that into -1.
                data?.value as Int?
            } ?: -1
        } catch (e: Exception) {
            // Any Exception, including parse and cast errors, is only logged; control then reaches
            // the return -1 below.
            logger.error("setAPIsolationEnable: ", e)
        }
        // Reached only after a caught exception, since every path through the try block returns.
        return -1
    }

    /**
     * 获取API隔离参数, value = 1已经开启AP隔离, value = 0已经关闭AP隔离
     * @return 1-开启隔离, 0-关闭隔离，-1异常
     * **/
    override fun getAPIsolationEnable(): Int {
        try {
            val type: Type = object : TypeToken<ValueBean<Int>>() {}.type
            // A GET sends no payload; only the reply's value carries the current isolation state.
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, null)
            val systemRequest = SystemRequest(
                VndkContract.What.WHAT_NETWORK,
                Action.ACTION_GET,
                VndkContract.NetworkType.AP_ISOLATION,
                0,
                systemRequestData
            )
            val systemRequestManager =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Vndk.BASE_CODE,
                    systemRequest,
                    5000L
                )
            // Same reply handling as setAPIsolationEnable: a nonzero param throws, otherwise the
            // value is parsed from the reply bytes.
            return systemRequestManager?.let {
                if (it.param.toInt() != 0) {
                    throw NovaException(
                        it.param,
                        JsonUtil.fromJson(String(it.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription
                            ?: "Error"
                    )
                }
                // 按泛型类型解析失败时退回按ValueBean解析
                val data: ValueBean<*>? = it.data?.let { bytes ->
                    JsonUtil.fromJson<ValueBean<Int>>(String(bytes, Charsets.UTF_8), type)
                        ?: JsonUtil.fromJson(String(bytes, Charsets.UTF_8), ValueBean::class.java)
                }
                data?.value as Int?
            } ?: -1
        } catch (e: Exception) {
            logger.error("getAPIsolationEnable: ", e)
        }
        return -1
    }

    /**
     * AP低功耗模式, value = 1已经开启低功耗模式AP失活状态(即EP芯片休眠), value = 0已经关闭低功耗模式AP失活状态
     * @param value 1-自动模式, 0-快速模式
     * @return 1-自动模式, 0-快速模式，-1异常
     * **/
    override fun setApPowerMode(value: Int): Int {
        try {
            val type: Type = object : TypeToken<ValueBean<Int>>() {}.type
            // Sends the requested power mode (1 automatic, 0 fast, per the doc above) under
            // NetworkType.AP_POWER instead of AP_ISOLATION.
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, ValueBean<Int>(value))
            val systemRequest = SystemRequest(
                VndkContract.What.WHAT_NETWORK,
                Action.ACTION_SET,
                VndkContract.NetworkType.AP_POWER,
                0,
                systemRequestData
            )
            val systemRequestManager =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Vndk.BASE_CODE,
                    systemRequest,
                    5000L
                )
            return systemRequestManager?.let {
                if (it.param.toInt() != 0) {
                    throw NovaException(
                        it.param,
                        JsonUtil.fromJson(String(it.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription
                            ?: "Error"
                    )
                }
                // 按泛型类型解析失败时退回按ValueBean解析
                val data: ValueBean<*>? = it.data?.let { bytes ->
                    JsonUtil.fromJson<ValueBean<Int>>(String(bytes, Charsets.UTF_8), type)
                        ?: JsonUtil.fromJson(String(bytes, Charsets.UTF_8), ValueBean::class.java)
                }
                // Returns the mode the reply reports, which is never compared with the value
                // passed in.
                data?.value as Int?
            } ?: -1
        } catch (e: Exception) {
            logger.error("setApPowerMode: ", e)
        }
        return -1
    }

    /**
     * 获取AP低功耗模式, value = 1已经开启低功耗模式AP失活状态(即EP芯片休眠), value = 0已经关闭低功耗模式AP失活状态
     * @return 1-自动模式, 0-快速模式，-1异常
     * **/
    override fun getApPowerMode(): Int {
        try {
            val type: Type = object : TypeToken<ValueBean<Int>>() {}.type
            // Read-only query, so the payload is null, as in getAPIsolationEnable.
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, null)
            val systemRequest = SystemRequest(
                VndkContract.What.WHAT_NETWORK,
                Action.ACTION_GET,
                VndkContract.NetworkType.AP_POWER,
                0,
                systemRequestData
            )
            val systemRequestManager =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Vndk.BASE_CODE,
                    systemRequest,
                    5000L
                )
            // Reply handling mirrors the other three methods, so -1 here can mean a null reply or
            // a body whose value is missing or not an Int.
            return systemRequestManager?.let {
                if (it.param.toInt() != 0) {
                    throw NovaException(
                        it.param,
                        JsonUtil.fromJson(String(it.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription
                            ?: "Error"
                    )
                }
                // 按泛型类型解析失败时退回按ValueBean解析
                val data: ValueBean<*>? = it.data?.let { bytes ->
                    JsonUtil.fromJson<ValueBean<Int>>(String(bytes, Charsets.UTF_8), type)
                        ?: JsonUtil.fromJson(String(bytes, Charsets.UTF_8), ValueBean::class.java)
                }
                data?.value as Int?
            } ?: -1
        } catch (e: Exception) {
            logger.error("getApPowerMode: ", e)
        }
        // Fallback after any logged exception; the doc above lists only 0 and 1 as real modes, so
        // -1 cannot be confused with them.
        return -1
    }
}
