/*
 * Request/reply contract: syncRequest blocks up to outTime milliseconds and returns the matched
 * reply, while asyncRequest returns at once and later delivers the match to responseMessenger.
 */
package nova.system.sdk.inter.core.messenger

import android.os.RemoteException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException

/**
 * 请求消息接口类
 */
interface IRequestMessenger<Q, R> {

    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class)
    fun syncRequest(code: Int = -1, request: Q, outTime: Long): R

    @Throws(NovaNullException::class, RemoteException::class)
    fun asyncRequest(code: Int = -1, request: Q, responseMessenger: IResponseMessenger<R>)

    // 接收响应，交给处理线程与对应的请求匹配
    fun response(response: R)
}
