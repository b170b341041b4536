/*
 * Implements the injector by adding the same listener to the shared ResolutionChangedDispatcher
 * once for each listed type.
 */
package nova.android.videosourceservice.internal.impl

import android.content.Context
import nova.android.videosourceservice.external.contract.IResolutionChangedInjector
import nova.android.videosourceservice.external.contract.IResolutionChangedListener
import nova.android.videosourceservice.internal.contract.ResolutionChangedDispatcher

class ResolutionChangedInjectorImpl : IResolutionChangedInjector {
    override fun inject(
        type: IntArray,
        listener: IResolutionChangedListener
    ) {
        // An empty array registers nothing, and a repeated type causes another add call for the
        // same key.
        type.forEach {
            ResolutionChangedDispatcher.add(it, listener)
        }
    }

    /**
     * Nothing to set up, because all registrations live in the dispatcher object.
     */
    override fun init(context: Context) {

    }

}
