/*
 * Carries the data for ending a global spots transfer as a TransferInfo.EndTransferData subtype,
 * which IGlobalSpotsServiceApi.endTransfer accepts.
 */
package nova.android.playlistservice.external.bean

import nova.android.commonlibrary.bean.Source
import nova.android.playcomponent.external.bean.TransferInfo

data class GlobalSpotsEndTransferInfo(
    val normalProgramStatus: String,
    val spotsType: String?,
    val delayTime: Long = 0,
    val playTime: Long = Long.MAX_VALUE,
    val source: Source?
): TransferInfo.EndTransferData()
