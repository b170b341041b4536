/*
 * Forwards a String payload to an IDisconnectListener by calling its onDisconnect, as the delivery
 * step of an ImmediateListenerDispatcher.
 */
package nova.android.localsessioncomponent.internal.dispatcher

import nova.android.dispatchcomponent.ImmediateListenerDispatcher
import nova.android.localsessioncomponent.external.contract.IDisconnectListener

internal class DisconnectListenerDispatcher :
    ImmediateListenerDispatcher<IDisconnectListener, String>() {

    public override fun dispatch(data: String, listener: IDisconnectListener) {
        listener.onDisconnect(data)
    }
}
