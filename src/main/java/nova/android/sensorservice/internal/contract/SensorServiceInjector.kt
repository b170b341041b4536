/*
 * Holds one process-wide ISensorServiceInjector, which stays null until assigned.
 */
package nova.android.sensorservice.internal.contract

import nova.android.sensorservice.external.contract.ISensorServiceInjector

object SensorServiceInjector {
    var mSensorServiceInjector: ISensorServiceInjector? = null
}
