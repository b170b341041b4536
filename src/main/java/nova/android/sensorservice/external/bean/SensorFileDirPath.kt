/*
 * Open holder for a nullable, mutable sensor directory path, with construction internal to the
 * module.
 */
package nova.android.sensorservice.external.bean

open class SensorFileDirPath internal constructor(
    var sensorDir: String?
)
