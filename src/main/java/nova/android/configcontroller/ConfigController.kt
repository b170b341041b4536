/*
 * Wraps the results of the injected ReportConfigApi in ResponseResult objects. reportConfig is set
 * only by the NRouter injection in init, so that injection must succeed before any method runs.
 */
package nova.android.configcontroller

import nova.android.cloudcomponent.external.api.ReportConfigApi
import nova.android.cloudcomponent.external.bean.ReportConfig
import nova.android.configcontroller.bean.ProtocolVersion
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

class ConfigController {
    lateinit var reportConfig: ReportConfigApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun configReportPolicy(data:ReportConfig?):ResponseResult {
        // A null config is rejected as invalid params without calling the API. Otherwise the API's
        // boolean result picks success or error.
        return if(data == null){
            ResponseResult.invalidParams()
        }else{
            if(reportConfig.configReportPolicy(data)){
                ResponseResult.success()
            }else{
                ResponseResult.error()
            }
        }
    }

    fun getReportConfigPolicy():ResponseResult{
        return ResponseResult.success( reportConfig.getReportConfig())
    }

    fun getTerminalSupportedVersions():ResponseResult{
        return ResponseResult.success(ProtocolVersion(reportConfig.getSupportedProtocolVersions()))
    }
}
