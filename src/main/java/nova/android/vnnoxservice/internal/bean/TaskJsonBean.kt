/*
 * A task entry with name, type, md5, url and a non-null job id.
 */
package nova.android.vnnoxservice.internal.bean

internal data class TaskJsonBean(
    val taskName: String?,
    val type: String?,
    val md5: String?,
    val url: String?,
    val jobId: Int,
) {
    /**
     * True only when type and url are both non-null and non-empty; md5 and taskName are not
     * checked.
     */
    val isValid: Boolean
        get() = !type.isNullOrEmpty() && !url.isNullOrEmpty()
}
