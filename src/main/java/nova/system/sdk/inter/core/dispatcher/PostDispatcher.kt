/*
 * Maps integer command ids to receivers of SystemPost and forwards each post to the receiver
 * registered for its id. injectDispatcher wraps a typed receiver so that parsePostData decodes the
 * payload before delivery. A failed decode is logged and the typed receiver is not called.
 * dispatch does the lookup either on the core thread pool or on the calling thread. A post for an
 * unknown command is dropped, and it is logged only on the pooled path.
 */
package nova.system.sdk.inter.core.dispatcher

import java.util.concurrent.ConcurrentHashMap

import kotlin.text.Charsets

import nova.system.sdk.inter.core.IInjector
import nova.system.sdk.inter.core.IReceiver
import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.system.sdk.inter.core.basecomponent.thread.AbstractNamedRunnable
import nova.system.sdk.inter.core.basecomponent.thread.CoreThreadPoolExecutor
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.protocol.bean.SystemPost

/**
 * 消息监听转发器
 */
open class PostDispatcher : IInjector<Int, IReceiver<SystemPost>>, IDispatcher<Int, SystemPost> {

    val logger = LoggerManager.getRunningLogger("PostDispatcher")

    private val receivers = ConcurrentHashMap<Int, IReceiver<SystemPost>>()


    @Throws(NovaInvalidParamsException::class)
    override fun inject(key: Int, receiver: IReceiver<SystemPost>) {
        logger.debug("inject: key = $key")
        // A duplicate key throws instead of overwriting the receiver already registered.
        if (receivers.containsKey(key)) {
            throw NovaInvalidParamsException("same command existed: $key")
        }
        receivers[key] = receiver
    }

    @Throws(NovaInvalidParamsException::class)
    inline fun <reified T> injectDispatcher(key: Int, receiver: IReceiver<T>) {
        // The wrapper is registered through inject, so the same duplicate-key rule applies to
        // typed receivers.
        inject(key, object : IReceiver<SystemPost> {
            override fun receive(request: SystemPost) {
                val data = parsePostData<T>(request)
                if (data != null) {
                    receiver.receive(data)
                    return
                }
                logger.error("receive: parse data failed, class = ${T::class.java.simpleName}")
            }
        })
    }

    fun removeDispatcher(key: Int) {
        // Removing a key that was never registered only logs and does nothing else.
        if (!receivers.containsKey(key)) {
            logger.info("removeDispatcher: the key $key not register")
            return
        }
        synchronized(receivers) {
            receivers.remove(key)
        }
    }

    /**
     * dataType 0 means UTF-8 JSON bytes decoded into T; 1 passes the data through with a safe
     * cast; any other value gives null.
     */
    inline fun <reified T> parsePostData(post: SystemPost): T? {
        return when (post.dataType) {
            0.toShort() -> {
                // If the payload is null, parsing is skipped and the result is null, which leads
                // to the error log below.
                val data = post.data?.toString(Charsets.UTF_8)
                val obj = data?.let { JsonUtil.fromJson(it, T::class.java) }
                if (obj != null) {
                    return obj
                } else {
                    //数据解析的内容，对应的实体没有
                    logger.error("getPostData: json parse failed")
                    null
                }
            }
            1.toShort() -> {
                // Because T is reified, a payload of another type gives null here and does not
                // throw.
                post.data as? T
            }
            else -> null
        }
    }


    override fun dispatch(command: Int, request: SystemPost, needSubThread: Boolean) {
        if (needSubThread) {
            CoreThreadPoolExecutor.getInstance().executeWithName(object :AbstractNamedRunnable("post_dispatch") {
                override fun execute() {
                    // The lookup happens when the pooled task runs, so a receiver removed before
                    // that point is not called.
                    val receiver = receivers[command]
                    receiver?.receive(request) ?: logger.info("command $command not find receiver")
                    }
            })
        } else {
            val receiver = receivers[command]
            // On the calling-thread path, a missing receiver is skipped silently with no log.
            receiver?.receive(request)
        }
    }

}
