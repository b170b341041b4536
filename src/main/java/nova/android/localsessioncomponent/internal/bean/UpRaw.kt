package nova.android.localsessioncomponent.internal.bean

/**
 * One SenML record sent to the datacenter: base name and base time on the first record, then a
 * name and value for each metric.
 */
data class UpRaw(
    val bn: String?,
    val bt: String?,
    val n: String?,
    val v: Number
)
