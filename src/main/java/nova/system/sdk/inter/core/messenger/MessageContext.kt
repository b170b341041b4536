/*
 * Per-request record holding the request plus either an async callback or a semaphore that a
 * synchronous caller waits on until a reply is stored.
 */
package nova.system.sdk.inter.core.messenger

import android.os.SystemClock
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * 创建请求的时候，请求的上下文
 */
class MessageContext<Q, R>(
    var request: Q,
    // 根据传入的参数来记录回调对象，如果内部有该对象，则是异步模式
    // 异步模式下，请求响应匹配后，直接通过该接口分发出去
    var responseMessenger: IResponseMessenger<R>? = null
) {

    // 如果是同步请求，则用于等待Messenger接收器对响应处理匹配之后，赋值并且解锁
    var response: R? = null

    /**
     * Starts with zero permits, so lock blocks until unlock; a release made before lock is kept
     * and lets lock return at once.
     */
    private val semaphore = Semaphore(0)

    // 以实际等待时长是否小于超时时间判断是否及时收到响应
    fun lock(timeOut: Long) = try {
        val startTime = SystemClock.uptimeMillis()
        semaphore.tryAcquire(timeOut, TimeUnit.MILLISECONDS)
        SystemClock.uptimeMillis() - startTime < timeOut
    } catch (e: InterruptedException) {
        false
    }

    fun unlock() = semaphore.release()
}
