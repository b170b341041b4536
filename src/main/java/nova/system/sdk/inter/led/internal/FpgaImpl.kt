/*
 * Wraps FPGA operations as requests to the LED module and delivers the results back to callers.
 * getFpgaInfo blocks on a synchronous request and returns a decoded bean or null. fpgaUpdate and
 * fpgaSolidify send asynchronous requests, and their replies arrive in a response callback. Each
 * reply is read the same way: a non-zero param marks an error whose data holds an
 * ErrorDescriptionBean, and zero means success with a JSON payload. Update-complete notices come
 * through the post dispatcher, which is hooked up on the first listener registration and then
 * notifies every listener in the shared set.
 */
package nova.system.sdk.inter.led.internal

import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArraySet
import nova.system.sdk.inter.core.IReceiver
import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.NovaSystemManager
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.Action
import nova.system.sdk.inter.core.protocol.bean.SystemPost
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse
import nova.system.sdk.inter.led.LedContract
import nova.system.sdk.inter.led.bean.FpgaInfoBean
import nova.system.sdk.inter.led.bean.FpgaSolidifyBean
import nova.system.sdk.inter.led.external.FpgaUpdateCallback
import nova.system.sdk.inter.led.external.IFpga

/**
 * Fpga 组件默认实现
 *
 * -  功能：
 *
 *  1 获取FPGA信息；
 *
 *  2 FPGA升级；
 *
 *  3 监听FPGA升级状态；
 *
 *  4 FPGA固化；
 *
 */
class FpgaImpl : IFpga {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("FpgaImpl")

    /**
     * Holds the registered update listeners and drops duplicate registrations. The post receiver
     * iterates over a snapshot of this set, so adding a listener during a dispatch does not
     * disturb the loop.
     */
    private val listenerSet: CopyOnWriteArraySet<FpgaUpdateCallback> by lazy {
        CopyOnWriteArraySet<FpgaUpdateCallback>()
    }

    /**
     * Returns null when no response arrives, when the success payload is absent or fails to parse,
     * or when any exception is raised. Errors are logged rather than passed to the caller.
     */
    override fun getFpgaInfo(): FpgaInfoBean? {
        var fpgaInfo: FpgaInfoBean? = null
        try {
            val requestData = RequestMessengerManager.getSystemRequestData(0, null)
            // Blocks the calling thread until the reply arrives or the 5000L limit passed to
            // syncRequest runs out; a null response leaves fpgaInfo null.
            val response = RequestMessengerManager.systemRequestMessenger
                .syncRequest(ModuleContract.Led.BASE_CODE, SystemRequest(LedContract.What.WHAT_FPGA, Action.ACTION_GET, LedContract.FpgaType.FPGA_INFO, 0, requestData), 5000L)
            if (response != null) {
                // A non-zero param is the error code. The NovaException thrown here is caught by
                // the generic catch below, so the caller still only sees null. If data is null on
                // this path, the !! throws and is caught the same way.
                fpgaInfo = if (response.param.toInt() != 0) {
                    val errorBean =
                        JsonUtil.fromJson<ErrorDescriptionBean>(
                            String(response.data!!),
                            ErrorDescriptionBean::class.java
                        )
                    // Falls back to the text "Error" when the payload has no description or does
                    // not parse.
                    val error = errorBean?.errorDiscription ?: "Error"
                    throw NovaException(response.param, error)
                } else {
                    if (FpgaInfoBean::class == ByteArray::class)
                        response.data as FpgaInfoBean
                    else
                        response.data?.let {
                            // On success the JSON text of the payload is decoded into
                            // FpgaInfoBean.
                            JsonUtil.fromJson<FpgaInfoBean>(String(it), FpgaInfoBean::class.java)
                        }
                }
            }
        } catch (nullException: NovaNullException) {
            logger.error("fpga Update null exception：" + nullException.message, nullException)
        } catch (exception: java.lang.Exception) {
            logger.error("fpga Update exception：" + exception.message, exception)
        }
        return fpgaInfo
    }


    /**
     * Returns at once, and the outcome reaches listener later through the messenger callback. The
     * listener may receive response.param from the module, 16 for an unparsable success payload, 2
     * for NovaNullException, or 1 for any other exception thrown while sending.
     */
    override fun fpgaUpdate(path: String, listener: IResponseCallback<ValueBean<Boolean>>) {
        try {
            // The firmware path travels as the request payload, wrapped in a ValueBean.
            val directionalParam = ValueBean(path)
            val type: Type? = null
            val requestData = RequestMessengerManager.getSystemRequestData(0, directionalParam)

            RequestMessengerManager.systemRequestMessenger
                .asyncRequest(ModuleContract.Led.BASE_CODE, SystemRequest(LedContract.What.WHAT_FPGA, Action.ACTION_UPDATE, LedContract.FpgaType.FPGA_UPDATE, 0, requestData), object :
                    IResponseMessenger<SystemResponse> {

                    override fun response(response: SystemResponse) {
                        // Same error handling as getFpgaInfo, except that the code and description
                        // are passed to listener.error instead of being thrown.
                        if (response.param.toInt() != 0) {
                            val errorBean =
                                response.data?.let {
                                    JsonUtil.fromJson(
                                        String(it),
                                        ErrorDescriptionBean::class.java
                                    )
                                }
                            val error = errorBean?.errorDiscription ?: "Error"
                            listener.error(response.param, error)
                        } else {
                            if (ValueBean::class == ByteArray::class || ValueBean::class == Void::class) {
                                listener.response(response.data as? ValueBean<Boolean>)
                            } else {
                                // A success reply with no data is reported as response(null).
                                response.data?.let { `data` ->
                                    var responseBean: ValueBean<Boolean>? = null
                                    type?.let {
                                        responseBean = JsonUtil.fromJson<ValueBean<Boolean>>(String(data), it)
                                    }
                                    // Parsed against the raw ValueBean class, so the Boolean type
                                    // argument is erased and not checked at parse time.
                                    responseBean = responseBean
                                        ?: JsonUtil.fromJson<ValueBean<Boolean>>(
                                            String(data),
                                            ValueBean::class.java
                                        )

                                    // When parsing yields null, the listener gets code 16 together
                                    // with the raw JSON text and the class name.
                                    responseBean?.let {
                                        listener.response(it)
                                    } ?: listener.error(
                                        16,
                                        "json format failed, json = ${String(data)}, class = ${ValueBean::class.java.simpleName}"
                                    )
                                } ?: listener.response(null)
                            }
                        }
                    }
                })
        } catch (nullException: NovaNullException) {
            listener.error(2, "fpga Update null exception：" + nullException.message)
        } catch (exception: java.lang.Exception) {
            listener.error(1, "fpga Update exception: " + exception.message)
        }
    }

    /**
     * Sends offset, length and data in a FpgaSolidifyBean as an ACTION_SET request and returns
     * without waiting. There is no try/catch here, so an exception raised while building or
     * sending the request reaches the caller.
     */
    override fun fpgaSolidify(offset: Int, length: Int, data: ByteArray) {
        val directionalParam = FpgaSolidifyBean(offset, length, data)
        // No caller is notified of the result
        val callback: IResponseCallback<Void>? = null
        val type: Type? = null
        val requestData = RequestMessengerManager.getSystemRequestData(0, directionalParam)

        RequestMessengerManager.systemRequestMessenger
            .asyncRequest(ModuleContract.Led.BASE_CODE, SystemRequest(LedContract.What.WHAT_FPGA, Action.ACTION_SET, LedContract.FpgaType.FPGA_SOLIDIFY, 0, requestData), object :
                IResponseMessenger<SystemResponse> {

                override fun response(response: SystemResponse) {
                    if (response.param.toInt() != 0) {
                        val errorBean =
                            response.data?.let {
                                JsonUtil.fromJson(
                                    String(it),
                                    ErrorDescriptionBean::class.java
                                )
                            }
                        val error = errorBean?.errorDiscription ?: "Error"
                        callback?.error(response.param, error)
                    } else {
                        if (Void::class == ByteArray::class || Void::class == Void::class) {
                            callback?.response(response.data as? Void)
                        } else {
                            response.data?.let { `data` ->
                                var responseBean: Void? = null
                                type?.let {
                                    responseBean = JsonUtil.fromJson<Void>(String(data), it)
                                }
                                responseBean = responseBean
                                    ?: JsonUtil.fromJson<Void>(
                                        String(data),
                                        Void::class.java
                                    )

                                responseBean?.also {
                                    callback?.response(it)
                                } ?: run {

                                    val error = "json format failed, json = ${String(data)}, class = ${Void::class.java.simpleName}"
                                    callback?.error(16, error)
                                }
                                Unit
                            } ?: run {
                                callback?.response(null)
                            }
                        }
                    }
                }
            })
    }

    @Throws(NovaInvalidParamsException::class)
    override fun registerFpgaUpdateListener(listener: FpgaUpdateCallback) {
        // Only the first registration, made while the set is empty, injects a post receiver for
        // the command built from 16400, 5 and 2. Later registrations just join the set, so one
        // receiver serves them all.
        if (listenerSet.isEmpty()) {
            val command = SystemPost.makeCommand(16400, 5, 2)
            val postDispatcher = NovaSystemManager.getPostDispatcher()
            // Ignores the bean's value and calls updateComplete on each listener registered at the
            // time the notice arrives.
            val postListener = object : IReceiver<ValueBean<Boolean>> {
                override fun receive(request: ValueBean<Boolean>) {
                    logger.info("fpge update complete")
                    for (listener in listenerSet)
                        listener.updateComplete()
                }
            }
            postDispatcher
                .inject(command, object : IReceiver<SystemPost> {
                    override fun receive(request: SystemPost) {
                        // data type 0 carries JSON text, 1 carries the bean itself
                        val bean: ValueBean<Boolean>? = when (request.dataType.toInt()) {
                            0 -> request.data?.let {
                                JsonUtil.fromJson<ValueBean<Boolean>>(String(it), ValueBean::class.java)
                            }.also {
                                // A parse failure here is logged, and it also falls through to the
                                // error log below.
                                if (it == null) postDispatcher.logger.error("getPostData: json parse failed")
                            }
                            1 -> request.data as ValueBean<Boolean>
                            else -> null
                        }
                        // Any other dataType, or a failed parse, yields null and is only logged,
                        // so no listener is notified for that post.
                        bean?.let {
                            postListener.receive(it)
                        } ?: postDispatcher.logger.error(
                            "receive: parse data failed, class = ${ValueBean::class.java.simpleName}"
                        )
                    }
                })
        } else
            logger.info("listenerSet is not empty")

        // Runs after the emptiness check, so that check sees the set before this listener joins.
        // Adding a listener that is already registered leaves the set unchanged.
        listenerSet.add(listener)
    }
}
