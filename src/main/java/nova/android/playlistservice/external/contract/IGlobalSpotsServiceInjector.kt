/*
 * Callbacks the global spots service receives through setInjector. They give the service the time
 * zone, the screen power state, a per-resource media-in-use check and a transfer call.
 */
package nova.android.playlistservice.external.contract

import nova.android.playcomponent.external.bean.programinfo.PlanItemRes
import nova.android.programtransferservice.external.bean.TransferRequestInfo
import nova.android.programtransferservice.external.bean.TransferResponseInfo

interface IGlobalSpotsServiceInjector{
    fun getTimeZone(): String
    fun getScreenPowerState(): Boolean

    fun isMediaUsed(info: PlanItemRes, source: Int): Boolean
    fun startTransfer(
        requestTransferData: TransferRequestInfo,
        source: Int
    ): TransferResponseInfo

}
