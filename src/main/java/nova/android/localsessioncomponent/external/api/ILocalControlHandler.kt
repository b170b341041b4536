/*
 * Provider interface through which a receiver registers for the given request commands, a
 * disconnect listener is registered, and a status code with an optional response is sent back for
 * a RequestContext.
 */
package nova.android.localsessioncomponent.external.api

import nova.android.localsessioncomponent.external.contract.IDisconnectListener
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver
import nova.android.localsessioncomponent.external.contract.RequestCommand
import nova.android.localsessioncomponent.external.contract.RequestContext
import nova.android.moduleapi.IProvider

interface ILocalControlHandler : IProvider {
    fun inject(receiver: LocalControlReceiver, vararg commands: RequestCommand)
    fun injectDisconnectListener(listener: IDisconnectListener)
    fun response(context: RequestContext, statusCode: Short, response: Any?)
}
