/*
 * Routes each command to its registered receiver and holds back commands that arrive before
 * registration is closed. Receivers go into a concurrent map through inject. dispatch looks a
 * receiver up and calls dispatchRequest, either inline or on the core thread pool. Commands
 * without a receiver are queued until injectFinish replays them. After that point, unknown
 * commands get a response with status 12.
 */
package nova.system.sdk.inter.core.dispatcher

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.thread.AbstractNamedRunnable
import nova.system.sdk.inter.core.basecomponent.thread.CoreThreadPoolExecutor

/**
 * 基础消息转发
 */
internal abstract class BaseRequestDispatcher<C, R, Q>(initialCapacity: Int = 0) :
        IRequestDispatcher<C, R, Q> {

    /**
     * Volatile so that a flag set by injectFinish on one thread is seen by dispatch running on
     * other threads.
     */
    @Volatile
    private var isInjectFinish = false

    private val cacheQueue by lazy {
        ConcurrentLinkedQueue<Bean<C, Q>>()
    }

    private val receivers = if (initialCapacity > 0) {
        ConcurrentHashMap<@UnsafeVariance C, @UnsafeVariance R>(initialCapacity)
    } else {
        ConcurrentHashMap<C, R>()
    }

    override fun inject(key: @UnsafeVariance C, receiver: @UnsafeVariance R) {
        // A second receiver for the same key is rejected instead of replacing the first one.
        if (receivers.containsKey(key)) {
            throw NovaInvalidParamsException("same command existed: $key")
        }
        receivers[key] = receiver
    }

    fun injectFinish() {
        isInjectFinish = true
        // Replay goes back through dispatch, and the flag is already true. A command that still
        // has no receiver therefore gets the error response and is not queued again.
        while (!cacheQueue.isEmpty()) {
            val bean = cacheQueue.poll()
            if (bean != null) {
                dispatch(bean.command, bean.request, bean.needSubThread)
            }
        }
    }

    override fun dispatch(command: C, request: Q, needSubThread: Boolean) {
        val receiver = receivers[command]
        if (receiver != null) {
            if (needSubThread) {
                CoreThreadPoolExecutor.getInstance().executeWithName(object : AbstractNamedRunnable("dispatch") {
                    override fun execute() {
                        dispatchRequest(request, receiver)
                    }
                })
            } else {
                dispatchRequest(request, receiver)
            }
            return
        }
        // The flag is checked again after offering. If injectFinish ran between the first check
        // and offer, the bean would sit in the queue and never be replayed, so it is drained here.
        if (!isInjectFinish) {
            cacheQueue.offer(Bean(command, request, needSubThread))
            if (isInjectFinish) {
                injectFinish()
            }
        } else {
            //命令错误
            response(request, 12,
                    ErrorDescriptionBean("not find command $command"))
        }
    }

    /**
     * Holds the arguments of one deferred dispatch call until it is replayed.
     */
    data class Bean<C, Q>(val command: C, val request: Q, val needSubThread: Boolean)
}
