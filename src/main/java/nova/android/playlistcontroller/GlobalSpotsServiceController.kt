/*
 * Supplies the global spots service with a callback object that answers transfer setup, media-use,
 * time-zone and screen-power queries using the injected transfer, time and screen-power services.
 * NRouter fills the lateinit fields during construction. initController must then be called so
 * that the global spots service has this class's injector to call back into; until then it has
 * none from here.
 */
package nova.android.playlistcontroller

import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.bean.programinfo.PlanItemRes
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi
import nova.android.playlistservice.external.api.IPlaylistServiceApi
import nova.android.playlistservice.external.contract.IGlobalSpotsServiceInjector
import nova.android.programtransferservice.external.api.IProgramTransferApi
import nova.android.programtransferservice.external.bean.ProgramPathInfo
import nova.android.programtransferservice.external.bean.TransferRequestInfo
import nova.android.programtransferservice.external.bean.TransferResponseInfo
import nova.android.screenpower.external.api.IScreenPowerServiceApi
import nova.android.timeservice.external.api.TimeServiceApi

/**
 *
 * Description: 用于服务层和 PlaylistService 的交互
 *
 */
class GlobalSpotsServiceController {
    lateinit var globalSpotsApi: IGlobalSpotsServiceApi

    lateinit var transferApi: IProgramTransferApi

    lateinit var playlistServiceApi: IPlaylistServiceApi

    lateinit var timeServiceApi: TimeServiceApi

    lateinit var screenPowerserviceApi: IScreenPowerServiceApi


    init {
        NRouter.getInstance().inject(this)
    }

    fun initController() {
        globalSpotsApi.setInjector(object : IGlobalSpotsServiceInjector {
            override fun startTransfer(data: TransferRequestInfo, source: Int): TransferResponseInfo {
                // Checks whether internal storage can hold data.totalSize; the same flag is
                // returned in the response and picks the trailing status value, 0 when space is
                // available and 20 otherwise.
                val result = transferApi.isInternalStorageAvailable(data.totalSize)
                return TransferResponseInfo(
                        transferApi.getMediaPath(),
                        ProgramPathInfo(
                                data.solutions.name,
                                data.solutions.identifier,
                                transferApi.getProgramPath(1, data.solutions.name, data.deviceIdentifier),
                                if (transferApi.isProgramCompletedExisted(1, data.solutions.name, data.deviceIdentifier)) 23
                                else 0
                        ),
                        transferApi.getProgramStorageInfo(),
                        result,
                        if (result) 0 else 20
                )
            }

            override fun isMediaUsed(info: PlanItemRes, source: Int): Boolean {
                // Returns true for every plan item and source without consulting any service.
                return true
            }

            override fun getTimeZone(): String {
                return timeServiceApi.getTimeZoneId()
            }

            override fun getScreenPowerState(): Boolean {
                return screenPowerserviceApi.getScreenPowerState()
            }
        })
    }
}
