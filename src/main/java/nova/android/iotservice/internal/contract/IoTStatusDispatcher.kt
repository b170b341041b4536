/*
 * Routes a status code to the matching IoTStatusListener callback, and ignores the int data
 * payload.
 */
package nova.android.iotservice.internal.contract

import nova.android.dispatchcomponent.ClassifiedListenerDispatcher
import nova.android.iotservice.external.contract.IoTStatusListener

class IoTStatusDispatcher : ClassifiedListenerDispatcher<Int, IoTStatusListener, Int>() {
    override fun dispatch(
        listenerType: Int,
        data: Int,
        iotListener: IoTStatusListener
    ) {
        // Any code other than the three listener constants falls into the empty branch, so unknown
        // types are silently dropped.
        when (listenerType) {
            IoTStatusListener.ON_RESUME -> iotListener.onResume()
            IoTStatusListener.ON_STOP -> iotListener.onStop()
            IoTStatusListener.ON_CREATE -> iotListener.onCreate()
            else -> {
            }
        }
    }

}
