/*
 * Pairs a program with an optional listener and a volatile retry counter readable across threads.
 */
package nova.android.programtransferservice.internal.bean

import nova.android.programtransferservice.external.bean.ProgramInfo
import nova.android.programtransferservice.external.contract.DownloadListener

internal class DownloadProgramWrapper(
    val programInfo: ProgramInfo,
    var listener: DownloadListener? = null
) {
    @Volatile
    var retriedTime: Int = 0
}
