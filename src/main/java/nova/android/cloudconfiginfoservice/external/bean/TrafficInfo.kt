package nova.android.cloudconfiginfoservice.external.bean

/**
 * One traffic figure reported to the cloud: what it counts and its size in bytes.
 */
data class TrafficInfo(val name: String, val size: Long)
