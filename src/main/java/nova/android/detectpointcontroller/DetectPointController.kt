/*
 * Applies a DetectCmdParams config to the detect-point service and then asks the cloud config
 * service to report the care configuration. A null config returns an error result, and a non-null
 * one returns success.
 */
package nova.android.detectpointcontroller

import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService
import nova.android.detectledpoint.external.api.IDetectPointServiceApi
import nova.android.detectledpoint.external.bean.DetectCmdParams
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

class DetectPointController {

    lateinit var mDetectPointService: IDetectPointServiceApi

    lateinit var mCloudConfigService: ICloudConfigService

    init {
        NRouter.getInstance().inject(this)
    }

    fun setDetectPointConfig(config: DetectCmdParams?): ResponseResult {
        return config?.let {
            mDetectPointService.setDetectPointConfig(it)
            // Any exception from reporting is swallowed, so success is still returned once the
            // config has been applied.
            try {
                //上报给天擎
                mCloudConfigService.reportCareConfigInfo()
            } catch (e: Exception) {
            }
            ResponseResult.success()
        } ?: ResponseResult.error("data is null")
    }
}
