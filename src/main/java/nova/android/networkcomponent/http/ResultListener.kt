/*
 * Callback receiving either a parsed response or an error code with detail.
 */
package nova.android.networkcomponent.http

/**
 * 网络请求回调
 */
interface ResultListener<S> {
    fun onSuccess(data: S?)

    fun onError(errorCode: Int, errorDetail: String?)
}
