/*
 * Exposes ping and 4G-module operations by sending one synchronous SystemRequest per call over the
 * system request messenger. Each request names a module id, an action, a numeric code and a
 * payload wrapped by getSystemRequestData. The reply goes through getSystemResponseBeanData, which
 * turns a non-zero param into a NovaException and otherwise parses the body. Every request sits
 * inside try/catch, so any failure is logged and turned into the method's fallback of null, false
 * or -1. That same fallback also covers an empty body or a missing value. update4GModule also
 * registers a PostModuleUpdateReceiver on the post dispatcher, so update progress arrives later
 * through ModuleUpdateListener instead of through the return value.
 */
package nova.system.sdk.inter.extendbusiness.network.internal

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.text.Charsets
import nova.system.sdk.inter.core.IReceiver
import nova.system.sdk.inter.core.NovaSystemManager
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.dispatcher.PostDispatcher
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.protocol.Action
import nova.system.sdk.inter.core.protocol.bean.SystemPost
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse
import nova.system.sdk.inter.extendbusiness.network.bean.AtCommandBean
import nova.system.sdk.inter.extendbusiness.network.bean.Module4GBean
import nova.system.sdk.inter.extendbusiness.network.bean.ModuleUpdateBean
import nova.system.sdk.inter.extendbusiness.network.bean.PingConfigBean
import nova.system.sdk.inter.extendbusiness.network.bean.PingStateInfo
import nova.system.sdk.inter.extendbusiness.network.external.INetWorkController
import nova.system.sdk.inter.extendbusiness.network.external.update.ModuleUpdateListener

/**
 * The class holds no mutable state; the logger is its only field, so the methods can be called in
 * any order. None of them depends on an earlier call.
 */
internal class NetWorkControllerImpl : INetWorkController {

    /**
     * Shared by all methods, and it is the only place where caught request failures become
     * visible, because each method swallows the exception after logging it.
     */
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("NetWorkImpl")

    /**
     * address is passed into the request data as it is, null included. Nothing is returned, so the
     * caller cannot observe a rejected request or a timeout except through this class's error log.
     */
    override fun setPingAddress(address: PingConfigBean?) {
        try {
            // Every request below has the same shape: channel, then SystemRequest(module, action,
            // code, 0, payload), then a timeout of 1000 * 5. Converting the 5 with toLong makes
            // the product 5000 a Long; only the module, action, code and payload differ between
            // methods.
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_NETWORK,
                        Action.ACTION_SET,
                        0,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, address)
                    ),
                    1000 * 5.toLong()
                )
            // The decoded value is thrown away. The call is kept because it raises NovaException
            // when the reply's param is non-zero, which the catch below then logs.
            getSystemResponseBeanData(systemResponse, Void::class.java)
        } catch (e: Exception) {
            logger.error(
                "setPingAddress: ",
                e
            )
        }
    }

    override fun getPingAddress(): PingConfigBean? {
        return try {
            val pingTarget = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_NETWORK,
                        Action.ACTION_GET,
                        0,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            // The explicit type is parsed first. If that parse yields null, the helper parses the
            // body again against PingConfigBean::class.java, so both routes can give the same
            // bean.
            getSystemResponseBeanData(
                pingTarget,
                object : TypeToken<PingConfigBean?>() {}.type,
                PingConfigBean::class.java
            )
        } catch (e: Exception) {
            logger.error(
                "getPingAddress:",
                e
            )
            null
        }
    }

    /**
     * path travels as ValueBean(path) under code 3. The reply's value must be a Boolean: true
     * gives true, while a missing body, a null value or a non-zero param gives false. A value of
     * another type fails the cast and also gives false through the catch.
     */
    override fun ping(path: String): Boolean {
        return try {
            val ping = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_NETWORK,
                        Action.ACTION_GET,
                        3,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, ValueBean(path))
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                ping, ValueBean::class.java
            )
            if (data != null) {
                val isSuccess = data.value as Boolean?
                if (isSuccess != null) isSuccess else false
            } else false
        } catch (e: Exception) {
            logger.error(
                "ping:",
                e
            )
            false
        }
    }

    /**
     * Same ACTION_GET on MODULE_NETWORK as ping, but with code 1 and no payload, so no target is
     * supplied by the caller. The Boolean decoding and fallbacks match ping.
     */
    override fun pingConfigAddress(): Boolean {
        return try {
            val ping = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_NETWORK,
                        Action.ACTION_GET,
                        1,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                ping, ValueBean::class.java
            )
            if (data != null) {
                val isSuccess = data.value as Boolean?
                if (isSuccess != null) isSuccess else false
            } else false
        } catch (e: Exception) {
            logger.error(
                "pingConfigAddress:",
                e
            )
            false
        }
    }

    /**
     * The reply body is decoded straight into PingStateInfo, with no ValueBean wrapper. The result
     * is null when the response is null, the body is empty or the request fails.
     */
    override fun getLastPingResult(): PingStateInfo? {
        return try {
            val pingStateInfo = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_NETWORK,
                        Action.ACTION_GET,
                        2,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            getSystemResponseBeanData(
                pingStateInfo, PingStateInfo::class.java
            )
        } catch (e: Exception) {
            logger.error(
                "getLastPingResult:",
                e
            )
            null
        }
    }

    /**
     * The Int status is sent wrapped in ValueBean, and the reply is read as a ValueBean holding a
     * Boolean. For example, a reply value of true returns true, and any failure returns false.
     */
    override fun set4GModuleStatus(status: Int): Boolean {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_SET,
                        0,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, ValueBean(status))
                    ),
                    1000 * 5.toLong()
                )
            // The TypeToken passes the full generic type ValueBean<Boolean?>, so a Type-aware
            // parser can type value as Boolean instead of seeing only the raw ValueBean class.
            val data = getSystemResponseBeanData(
                systemResponse, object : TypeToken<ValueBean<Boolean?>?>() {}.type, ValueBean::class.java
            )
            if (data != null) {
                val isSuccess = data.value as Boolean?
                if (isSuccess != null) isSuccess else false
            } else false
        } catch (e: Exception) {
            logger.error(
                "set4GModuleStatus:",
                e
            )
            false
        }
    }

    /**
     * -1 is the sentinel for every failure path: a null response, a null body, a null value, a
     * non-zero param or an exception. For example, a reply value of 2 returns 2, and an empty
     * reply returns -1.
     */
    override fun get4GModuleStatus(): Int {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_GET,
                        0,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            // The generic type ValueBean<Int?> lets value be parsed as an Int. Without it, the
            // raw-class parse might give value another runtime type, and the cast to Int? would
            // throw and fall into the catch.
            val data = getSystemResponseBeanData(
                systemResponse, object : TypeToken<ValueBean<Int?>?>() {}.type, ValueBean::class.java
            )
            if (data != null) {
                val status = data.value as Int?
                if (status != null) status else -1
            } else -1
        } catch (e: Exception) {
            logger.error(
                "getLastPingResult:",
                e
            )
            -1
        }
    }

    /**
     * A SET with code 1 and no payload. The Boolean value in the reply is the result, and every
     * failure path returns false.
     */
    override fun rebootModule(): Boolean {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_SET,
                        1,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                systemResponse, object : TypeToken<ValueBean<Boolean?>?>() {}.type, ValueBean::class.java
            )
            if (data != null) {
                val result = data.value as Boolean?
                if (result != null) result else false
            } else false
        } catch (e: Exception) {
            logger.error(
                "rebootModule:",
                e
            )
            false
        }
    }

    /**
     * Like getLastPingResult, the body is parsed directly into Module4GBean, and null covers every
     * failure.
     */
    override fun getModuleInfo(): Module4GBean? {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_GET,
                        2,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            getSystemResponseBeanData(
                systemResponse, Module4GBean::class.java
            )
        } catch (e: Exception) {
            logger.error(
                "getModuleInfo:",
                e
            )
            null
        }
    }

    /**
     * The whole AtCommandBean is the payload, under SET code 17. The reply value is returned as a
     * String; a null value returns null, and a non-String value fails the cast and also returns
     * null through the catch.
     */
    override fun sendATCommand(command: AtCommandBean): String? {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_SET,
                        17,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, command)
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                systemResponse, ValueBean::class.java
            )
            if (data != null) {
                val result = data.value as String?
                result
            } else null
        } catch (e: Exception) {
            logger.error(
                "sendATCommand:",
                e
            )
            null
        }
    }

    /**
     * GET code 9 with no payload. The String decoding and the null fallbacks match sendATCommand.
     */
    override fun getModuleIMEI(): String? {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_GET,
                        9,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                systemResponse, ValueBean::class.java
            )
            if (data != null) {
                val result = data.value as String?
                result
            } else null
        } catch (e: Exception) {
            logger.error(
                "getModuleIMEI:",
                e
            )
            null
        }
    }

    /**
     * GET code 10 with no payload. The String decoding and the null fallbacks match sendATCommand.
     */
    override fun getModuleModel(): String? {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_GET,
                        10,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                systemResponse, ValueBean::class.java
            )
            if (data != null) {
                val result = data.value as String?
                result
            } else null
        } catch (e: Exception) {
            logger.error(
                "getModuleModel:",
                e
            )
            null
        }
    }

    /**
     * GET code 8. The typed ValueBean<Boolean?> parse is used, and false stands both for a
     * reported false and for any failure.
     */
    override fun getSimExistStatus(): Boolean {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_GET,
                        8,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                systemResponse, object : TypeToken<ValueBean<Boolean?>?>() {}.type, ValueBean::class.java
            )
            if (data != null) {
                val result = data.value as Boolean?
                if (result != null) result else false
            } else false
        } catch (e: Exception) {
            logger.error(
                "getSimExistStatus:",
                e
            )
            false
        }
    }

    /**
     * GET code 5, parsed against the raw ValueBean class with no generic type. Only a value that
     * is actually a Boolean can return true.
     */
    override fun is4GModuleUsable(): Boolean {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_GET,
                        5,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                systemResponse, ValueBean::class.java
            )
            if (data != null) {
                val result = data.value as Boolean?
                if (result != null) result else false
            } else false
        } catch (e: Exception) {
            logger.error(
                "is4GModuleUsable:",
                e
            )
            false
        }
    }

    /**
     * GET code 6. Its decoding and fallbacks are the same as is4GModuleUsable.
     */
    override fun is4GModuleInit(): Boolean {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_GET,
                        6,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                systemResponse, ValueBean::class.java
            )
            if (data != null) {
                val result = data.value as Boolean?
                if (result != null) result else false
            } else false
        } catch (e: Exception) {
            logger.error(
                "is4GModuleInit:",
                e
            )
            false
        }
    }

    /**
     * key is sent wrapped in ValueBean under SET code 18. The reply's Boolean value is the result,
     * and false covers every failure.
     */
    override fun sendDeviceKey(key: String): Boolean {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_SET,
                        18,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, ValueBean(key))
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                systemResponse, ValueBean::class.java
            )
            if (data != null) {
                val result = data.value as Boolean?
                if (result != null) result else false
            } else false
        } catch (e: Exception) {
            logger.error(
                "sendDeviceKey:",
                e
            )
            false
        }
    }

    /**
     * GET code 7, with String decoding. null means a missing value or a failed request.
     */
    override fun get4GModuleVersion(): String? {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_GET,
                        7,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(systemResponse, ValueBean::class.java)
            if (data != null) {
                val result = data.value as String?
                result
            } else null
        } catch (e: Exception) {
            logger.error(
                "get4GModuleVersion:",
                e
            )
            null
        }

    }

    /**
     * Uses code 11, the same code as setSimType; only ACTION_GET versus ACTION_SET tells the two
     * apart.
     */
    override fun getSimType(): Int {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_GET,
                        11,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                systemResponse, object : TypeToken<ValueBean<Int?>?>() {}.type, ValueBean::class.java
            )
            // A null response or an empty body both end up here, and the method returns -1 just as
            // it does for a null value.
            if (null == data) {
                -1
            } else {
                val simType = data.value as Int?
                simType ?: -1
            }
        } catch (e: Exception) {
            logger.error(
                "getCurrentSimType:",
                e
            )
            -1
        }
    }
    /**
     * SET with code 11, sending the Int type in a ValueBean. The reply is a Boolean value, and
     * false covers every failure.
     */
    override fun setSimType(type: Int): Boolean {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_SET,
                        11,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, ValueBean(type))
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                systemResponse, object : TypeToken<ValueBean<Boolean?>?>() {}.type, ValueBean::class.java
            )
            if (null == data) {
                false
            } else {
                val status = data.value as Boolean?
                status ?: false
            }
        } catch (e: Exception) {
            logger.error(
                "getCurrentSimType:",
                e
            )
            false
        }
    }

    /**
     * SET code 12 sends type in a ValueBean, and GET code 12 in getSoftSimServiceStatus reads the
     * value back. A null reply or null value gives false.
     */
    override fun setSoftSimServiceStatus(type: Int): Boolean {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_SET,
                        12,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, ValueBean(type))
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                systemResponse, object : TypeToken<ValueBean<Boolean?>?>() {}.type, ValueBean::class.java
            )
            if (null == data) {
                false
            } else {
                val status = data.value as Boolean?
                status ?: false
            }
        } catch (e: Exception) {
            logger.error(
                "setSoftSimServiceStatus:",
                e
            )
            false
        }
    }

    /**
     * Reads code 12 as a ValueBean<Int?>. -1 covers a null reply, a null value and any exception.
     */
    override fun getSoftSimServiceStatus(): Int {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_GET,
                        12,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                systemResponse, object : TypeToken<ValueBean<Int?>?>() {}.type, ValueBean::class.java
            )
            if (null == data) {
                -1
            } else {
                val status = data.value as Int?
                status ?: -1
            }
        } catch (e: Exception) {
            logger.error(
                "getSoftSimServiceStatus:",
                e
            )
            -1
        }
    }

    /**
     * enable travels as ValueBean(enable) under SET code 4. The reply's Boolean value is returned.
     */
    override fun set4GModuleSelfRecoveryEnable(enable: Boolean): Boolean {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_SET,
                        4,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, ValueBean(enable))
                    ),
                    1000 * 5.toLong()
                )
            // This elvis return leaves the whole function from inside the try. The result is
            // false, the same as the if/else null handling in the other methods.
            val data = getSystemResponseBeanData(
                systemResponse, object : TypeToken<ValueBean<Boolean?>?>() {}.type, ValueBean::class.java
            )
                ?: return false
            // A null value also returns false here. A non-null value is returned as it is.
            val result = data.value as Boolean?
            result ?: return false
            result
        } catch (e: Exception) {
            logger.error(
                "set4GModuleSelfRecoveryEnable:",
                e
            )
            false
        }
    }

    /**
     * The Int return only reports whether the update request was accepted. Progress, success and
     * failure arrive later through updateListener, one call per post the dispatcher delivers.
     */
    override fun update4GModule(
        path: String,
        updateListener: ModuleUpdateListener
    ): Int {
        logger.info("update4GModule injectDispatcher:")
        // The dispatcher is fetched on every call. It is used both to register the receiver and as
        // the logger source inside PostModuleUpdateReceiver.
        val postDispatcher: PostDispatcher =
            NovaSystemManager.getPostDispatcher()
        // The receiver is registered before the update request is sent, so any post that arrives
        // while the request is in flight already has a handler. This step is outside the try, so
        // an exception from inject reaches the caller rather than becoming -1.
        postDispatcher.inject(
            SystemPost.makeCommand(
                MODULE_4G,
                5,
                16
            ),
            PostModuleUpdateReceiver(
                postDispatcher, object : IReceiver<ModuleUpdateBean> {
                    // This runs once per decoded post, so the listener may be called many times.
                    // For example, updateCode 300 with progress 40 calls onUpdateProgress(type,
                    // 40), and updateCode 5 calls onUpdateFail(type, 5).
                    override fun receive(request: ModuleUpdateBean) {
                        // 0 means finished, 300 means still in progress, anything else is a failure code
                        when (request.updateCode) {
                            0 -> updateListener.onUpdateSuccess(request.type)
                            300 -> updateListener.onUpdateProgress(
                                request.type,
                                request.progress
                            )

                            else -> updateListener.onUpdateFail(
                                request.type,
                                request.updateCode
                            )
                        }
                    }
                })
        )
        logger.info("update4GModule MODULE_UPDATE:")
        return try {
            // ACTION_UPDATE with code 15 sends the path as a ValueBean. get4GModuleIsUpdate reads
            // the same code 15 with ACTION_GET.
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_UPDATE,
                        15,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, ValueBean(path))
                    ),
                    1000 * 5.toLong()
                )
            // A null response or an empty body returns -1 straight away, from inside the try.
            val data = getSystemResponseBeanData(
                systemResponse, object : TypeToken<ValueBean<Int?>?>() {}.type, ValueBean::class.java
            )
                ?: return -1
            // A null value also returns -1. Otherwise the Int from the reply is returned, for
            // example 0 gives 0.
            val result = data.value as Int?
            result ?: return -1
            result
        } catch (e: Exception) {
            logger.error(
                "update4GModule:",
                e
            )
            -1
        }
    }

    /**
     * GET code 15 is the read counterpart of the update request in update4GModule. It is decoded
     * as a ValueBean<Boolean?>.
     */
    override fun get4GModuleIsUpdate(): Boolean {
        return try {
            val systemResponse = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    CHANNEL_TYPE_EXTENDS_MODULE,
                    SystemRequest(
                        MODULE_4G,
                        Action.ACTION_GET,
                        15,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    1000 * 5.toLong()
                )
            val data = getSystemResponseBeanData(
                systemResponse, object : TypeToken<ValueBean<Boolean?>?>() {}.type, ValueBean::class.java
            )
                ?: return false
            // A null value returns false through the elvis. The if/else then just returns the
            // Boolean itself.
            val result = data.value as Boolean?
            if (result ?: return false) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            logger.error(
                "get4GModuleIsUpdate:",
                e
            )
            false
        }
    }

    /**
     * Passing null as the type means only the clazz parse runs. The ping and string getters use
     * this form.
     */
    private fun <T> getSystemResponseBeanData(response: SystemResponse?, clazz: Class<T>): T? =
        getSystemResponseBeanData(response, null, clazz)

    /**
     * Parses the body of a response. A non-zero param is turned into a [NovaException];
     * the given [type] is tried first and [clazz] is used as the fallback.
     */
    private fun <T> getSystemResponseBeanData(response: SystemResponse?, type: Type?, clazz: Class<T>): T? {
        // A null response never throws here. Each caller turns the null into its own fallback.
        if (response == null) {
            return null
        }
        // On a non-zero param, the body is read as an ErrorDescriptionBean. If that bean or its
        // errorDiscription is null, the message is "Error": for example, param 3 with no
        // description throws NovaException(3, "Error"), which each public method then catches.
        if (response.param.toInt() != 0) {
            val errorBean = JsonUtil.fromJson(
                String(response.data!!, Charsets.UTF_8),
                ErrorDescriptionBean::class.java
            )
            throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
        }
        // A ByteArray target skips parsing and hands back the raw body. A null body throws here
        // instead of returning null.
        if (clazz == ByteArray::class.java) {
            return clazz.cast(response.data!!)
        }
        val data = response.data ?: return null
        if (type != null) {
            // A parse that yields null falls through to the clazz parse. Because T is erased, the
            // unchecked cast is not checked at runtime; a mismatch only shows up where the caller
            // casts value.
            val parsed: Any? = JsonUtil.fromJson(String(data, Charsets.UTF_8), type)
            if (parsed != null) {
                @Suppress("UNCHECKED_CAST")
                return parsed as T
            }
        }
        return JsonUtil.fromJson(String(data, Charsets.UTF_8), clazz)
    }

    companion object {
        /**
         * These ids go into every request. MODULE_NETWORK is used by the five ping-related
         * methods, and MODULE_4G by the rest and by the update post command.
         */
        private const val CHANNEL_TYPE_EXTENDS_MODULE = 24576
        private const val MODULE_NETWORK: Short = 24678
        private const val MODULE_4G: Short = 24677
    }
}
