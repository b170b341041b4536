/*
 * Pairs an optional source with an optional list of jobs.
 */
package nova.android.vnnoxservice.internal.bean

import nova.android.commonlibrary.bean.Source

internal data class ImmediatelyJobInfo(
    val source: Source?,
    val jobs: List<JobBean>?
)
