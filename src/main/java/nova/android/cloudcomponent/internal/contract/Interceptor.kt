/*
 * A functional interface, so a lambda can implement it, that takes a request's context and body
 * and returns a Boolean.
 */
package nova.android.cloudcomponent.internal.contract

import nova.android.cloudcomponent.external.contract.RequestContext

internal fun interface Interceptor{
    fun intercept(context: RequestContext,body: String): Boolean
}
