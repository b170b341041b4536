/*
 * Wraps the list of APNInfo entries used by the APN get and set calls.
 */
package nova.system.sdk.inter.framework.external.bean

/**
 * APNs defaults to null, not to an empty list.
 */
data class APNInfoBean(
    var APNs: ArrayList<APNInfo>? = null
)
