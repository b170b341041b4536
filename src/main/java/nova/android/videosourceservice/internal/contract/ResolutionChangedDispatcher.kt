/*
 * Singleton dispatcher keyed by an int type. It unpacks a width and height pair into the listener
 * callback, and listeners are registered through the base class add.
 */
package nova.android.videosourceservice.internal.contract

import nova.android.dispatchcomponent.ClassifiedListenerDispatcher
import nova.android.videosourceservice.external.contract.IResolutionChangedListener

object ResolutionChangedDispatcher :
    ClassifiedListenerDispatcher<Int, IResolutionChangedListener, Pair<Int, Int>>() {
    /**
     * The pair must be built as (width, height), because first is passed as width and second as
     * height.
     */
    override fun dispatch(type: Int, data: Pair<Int, Int>, listener: IResolutionChangedListener) {
        listener.onResolutionChanged(type, data.first, data.second)
    }
}
