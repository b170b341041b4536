/*
 * Gives the volume service an IVolumeInjector that uses the LoRa service's sync info to report
 * whether local volume control is forbidden. initInjector registers it, and both service
 * references are injected by NRouter in init.
 */
package nova.android.volumecontroller

import nova.android.loraservice.external.api.ILoraServiceApi
import nova.android.loraservice.external.bean.LoraModeBean
import nova.android.loraservice.external.bean.LoraSyncInfoBean
import nova.android.moduleapi.NRouter
import nova.android.volumeservice.external.api.VolumeServiceApi
import nova.android.volumeservice.external.contract.IVolumeInjector

class VolumeServiceController {
    lateinit var volumeServiceApi: VolumeServiceApi
    lateinit var loraService: ILoraServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    // Volume is controlled by the LoRa master when sync is enabled with volume regulation in slave mode
    val injector = object : IVolumeInjector {
        override fun isLoraForbidden(): Boolean {
            // Both an exception while querying and null sync info count as not forbidden, so the
            // volume service keeps control locally.
            return try {
                val loraSyncInfo: LoraSyncInfoBean? = loraService.getLoraSyncInfo()
                loraSyncInfo != null && loraSyncInfo.enable && loraSyncInfo.regulation.isVolumeEnable && loraSyncInfo.mode == LoraModeBean.SLAVE
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

    }

    /**
     * This must run after injection; VolumeModule calls it once, right after construction.
     */
    fun initInjector() {
        volumeServiceApi.setInjector(injector)
    }


}
