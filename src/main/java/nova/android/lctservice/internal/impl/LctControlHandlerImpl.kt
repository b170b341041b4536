/*
 * Maps ILctControlHandler onto the shared ThreeGenerationAddressInjector map; init does nothing.
 */
package nova.android.lctservice.internal.impl

import android.content.Context
import nova.android.lctservice.external.contract.ILctControlHandler
import nova.android.lctservice.external.contract.LctControlListener
import nova.android.lctservice.internal.contract.ThreeGenerationAddressInjector

class LctControlHandlerImpl : ILctControlHandler {
    override fun init(context: Context) {

    }

    override fun inject(addresses: IntArray, listener: LctControlListener) {
        // Every address gets the same listener, replacing any listener already registered for it.
        addresses.forEach {
            ThreeGenerationAddressInjector.addListener(it, listener)
        }
    }

    override fun remove(address: Int) {
        // Only this single address is dropped, and the listener stays bound to its other
        // addresses.
        ThreeGenerationAddressInjector.removeListener(address)
    }

}
