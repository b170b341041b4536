package nova.system.sdk.inter.core.dispatcher

import nova.system.sdk.inter.core.IInjector

/**
 * Joins registration and dispatch; implementations deliver a request to its receiver and answer
 * the sender with a status code.
 */
internal interface IRequestDispatcher<C, R, Q>: IInjector<C, R>, IDispatcher<C, Q> {
    /**
     * 请求被调用处理
     */
    fun dispatchRequest(request: Q, receiver: R)

    /**
     * 响应
     * @param request 发送方
     * @param statusCode 响应状态
     * @param data 响应数据
     */
    fun response(request: Q, statusCode: Short, data: Any?)
}
