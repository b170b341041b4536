/*
 * Thin request handlers that wrap VolumeServiceApi calls in ResponseResult values, for setting and
 * reading the volume ratio and the volume policy.
 */
package nova.android.volumecontroller

import nova.android.commonlibrary.bean.RatioBean
import nova.android.commonlibrary.bean.Source
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.volumeservice.external.api.VolumeServiceApi
import nova.android.volumeservice.external.bean.VolumePolicy

class VolumeLoController {

    lateinit var volumeServiceApi: VolumeServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun setVolume(ratioBean: RatioBean<Float>?, source: Source): ResponseResult {
        // A null bean is answered as invalid JSON before the service is touched, while a null
        // ratio inside a non-null bean throws from !! instead.
        ratioBean
            ?: return ResponseResult.invalidJson()
        volumeServiceApi.setVolumePercentValue(ratioBean.ratio!!, source, ratioBean.orderId)
        return ResponseResult.success()
    }

    fun getVolume(): ResponseResult {
        val ratio = volumeServiceApi.getVolumePercentValue()
        return ResponseResult.success(RatioBean(ratio))
    }

    fun setPolicy(policy: VolumePolicy?, source: Source): ResponseResult {
        // A null policy is passed to the service as is; success is returned unless the call
        // throws.
        volumeServiceApi.setVolumePolicy(policy, source)
        return ResponseResult.success()
    }

    fun getPolicy(): ResponseResult {
        return ResponseResult.success(volumeServiceApi.getVolumePolicy())
    }
}
