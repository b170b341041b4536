package nova.android.sensorservice.external.bean

/**
 * A request to load a sensor config file: the file (already placed in the sensor config folder)
 * and its MD5.
 */
class SensorUpdateInfo(
    var filePath: String? = null,
    var md5: String? = null
)
