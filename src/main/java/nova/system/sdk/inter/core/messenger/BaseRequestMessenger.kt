/*
 * Pairs outgoing requests with replies that arrive later on a separate path. Each request is
 * wrapped in a MessageContext and queued in requests before the subclass's sendRequest transmits
 * it. Incoming replies enter through response() and are posted to a dedicated HandlerThread, where
 * handleResponse asks the subclass's findMessageContext for a match. An async context has its
 * callback run on the core thread pool. A sync caller blocks on the context's semaphore until the
 * handler stores the response and unlocks it.
 */
package nova.system.sdk.inter.core.messenger

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.RemoteException
import java.util.concurrent.ConcurrentLinkedQueue
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.system.sdk.inter.core.basecomponent.thread.AbstractNamedRunnable
import nova.system.sdk.inter.core.basecomponent.thread.CoreThreadPoolExecutor
import nova.android.toolscomponent.JsonUtil

abstract class BaseRequestMessenger<Q, R>(threadName: String) : IRequestMessenger<Q, R> {

    private val logger = LoggerManager.getRunningLogger("BaseRequestMessenger")

    protected val requests = ConcurrentLinkedQueue<MessageContext<Q, R>>()

    internal val handlerThread = HandlerThread(threadName)

    /**
     * Created on first use, after init has started handlerThread, so its looper exists; all
     * matching therefore runs one reply at a time on that thread.
     */
    private val handler by lazy {
        object : Handler(handlerThread.looper) {
            override fun handleMessage(msg: Message) {
                handleResponse(msg.obj as R)
            }
        }
    }

    init {
        handlerThread.start()
    }

    @Throws(NovaNullException::class, RemoteException::class)
    abstract fun sendRequest(code: Int, request: Q)

    @Throws(RemoteException::class, NovaNullException::class)
    override fun syncRequest(code: Int, request: Q, outTime: Long): R {
        val messageContext = MessageContext<Q, R>(request)

        // Queued before sending so that a reply arriving before sendRequest returns can still be
        // matched.
        requests.add(messageContext)

        sendRequest(code, request)

        // A false result means the wait reached outTime; dropping the context makes a late reply
        // fall through to the debug log in handleResponse.
        if (!messageContext.lock(outTime)) {
            // 超时时，把当前请求的消息上下文移除
            requests.remove(messageContext)
            throw NovaTimeoutException("request time out, request = $request")
        }

        requests.remove(messageContext)

        // 可能为空，因为本质还是异步请求，存在其他逻辑直接把request返回，然后把代码块解开的机会
        return messageContext.response!!
    }

    override fun asyncRequest(
        code: Int,
        request: Q,
        responseMessenger: IResponseMessenger<R>
    ) {
        requests.add(MessageContext(request, responseMessenger))

        sendRequest(code, request)
    }

    abstract fun findMessageContext(response: R, requests: ConcurrentLinkedQueue<MessageContext<Q, R>>): MessageContext<Q, R>?

    override fun response(response: R) {
        handler.sendMessage(Message.obtain().apply { this.obj = response })
    }

    internal fun handleResponse(response: R) {

        val messageContext = findMessageContext(response, requests)

        if (messageContext != null) {

            // 异步返回
            if (messageContext.responseMessenger != null) {
                // Removed before dispatch so the same context cannot be handed a reply twice.
                requests.remove(messageContext)

                CoreThreadPoolExecutor.getInstance()
                    .executeWithName(object :
                        AbstractNamedRunnable("handle_response") {
                        override fun execute() {
                            messageContext.responseMessenger!!.response(response)
                        }
                    })

                return
            }

            // 同步回调，赋值后解除锁定
            messageContext.response = response
            messageContext.unlock()
        }
        else {
            logger.debug("handleResponse: not find request, response = ${JsonUtil.toJsonString(response)}")
        }
    }
}
