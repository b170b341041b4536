/*
 * Provider contract that takes a request context, a status code and an optional response body for
 * handling.
 */
package nova.android.cloudcomponent.external.api

import nova.android.cloudcomponent.external.contract.RequestContext
import nova.android.moduleapi.IProvider

interface InnerReporter : IProvider {

    /**
     * 报文处理
     */
    fun response(context: RequestContext, statusCode: Short, response: Any?)

    companion object {
        const val reportTag = "report"
    }
}
