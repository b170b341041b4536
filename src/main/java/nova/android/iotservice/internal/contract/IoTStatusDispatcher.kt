package nova.android.iotservice.internal.contract

import nova.android.dispatchcomponent.ClassifiedListenerDispatcher
import nova.android.iotservice.external.contract.IoTStatusListener

class IoTStatusDispatcher : ClassifiedListenerDispatcher() {
    /**
     * Codes outside the three listener constants are ignored. data is not read.
     */
    fun dispatch(
        listenerType: Int,
        data: Int,
        iotListener: IoTStatusListener
    ) {
        when (listenerType) {
            IoTStatusListener.ON_RESUME -> iotListener.onResume()
            IoTStatusListener.ON_STOP -> iotListener.onStop()
            IoTStatusListener.ON_CREATE -> iotListener.onCreate()
            else -> {
            }
        }
    }

    /**
     * The arguments are cast unchecked, so a wrong type throws ClassCastException.
     */
    override fun dispatch(obj1: Any?, obj2: Any?, obj3: Any?) {
        dispatch(obj1 as Int, obj2 as Int, obj3 as IoTStatusListener)
    }
}
