/*
 * Declares a hook that gets a request context and optional body; returning true means it handled
 * the request.
 */
package nova.android.localsessioncomponent.internal

import nova.android.localsessioncomponent.external.contract.RequestContext

interface Interceptor{
    /**
     * return true 表示已拦截并处理
     * */
    fun intercept(context: RequestContext, body: String?): Boolean
}
