package nova.system.sdk.inter.core

/**
 * 请求回应的数据封装接口
 * 1. response：响应返回数据
 * 2. error：返回错误码和错误信息
 * @param T   数据实体封装类
 */
interface IResponseCallback<in T> {
    /**
     * In CoreContract.asyncRequest, each reply leads to exactly one call to either response or
     * error.
     */
    fun response(response: T?)

    fun error(errorCode: Short, errorMsg: String)
}
