/*
 * Registers an IHdmiReceiver for a command by forwarding the pair to HdmiDispatcher, which
 * HdmiImpl also feeds with parsed incoming requests; init does nothing.
 */
package nova.android.hdmicomponent.internal.impl

import android.content.Context

import nova.android.hdmicomponent.external.contract.IHdmiInjector
import nova.android.hdmicomponent.external.contract.IHdmiReceiver
import nova.android.hdmicomponent.internal.contract.HdmiDispatcher

class HdmiInjectorImpl : IHdmiInjector {
    override fun inject(command: Int, receiver: IHdmiReceiver) {
        HdmiDispatcher.inject(command, receiver)
    }

    override fun init(context: Context) {
    }
}
