/*
 * A named group of task entries; name and list may both be null.
 */
package nova.android.vnnoxservice.internal.bean

internal data class JobTaskBean(
    val name: String?,
    val tasks: List<TaskJsonBean>?
)
