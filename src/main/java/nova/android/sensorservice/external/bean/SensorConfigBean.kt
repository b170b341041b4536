/*
 * Pairs a node path with SensorBean entries, and only this module can construct it.
 */
package nova.android.sensorservice.external.bean

class SensorConfigBean internal constructor(
    val osFileNodePath: String,
    val Sensors: List<SensorBean>
)
