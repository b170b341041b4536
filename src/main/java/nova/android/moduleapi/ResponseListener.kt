/*
 * Callback that receives the ResponseResult of a cross-component request.
 */
package nova.android.moduleapi

/**
 * 跨组件请求的监听
 */
interface ResponseListener {
    fun response(response: ResponseResult)
}
