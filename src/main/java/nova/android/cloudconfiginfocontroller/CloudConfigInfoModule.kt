/*
 * Hosts the cloud config service for this module: onCreate injects mCloudConfigService and
 * installs its listener through CloudConfigServiceController. The other hooks forward to that
 * field, so they must run after onCreate.
 */
package nova.android.cloudconfiginfocontroller

import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter

class CloudConfigInfoModule : BaseModule() {

    lateinit var mCloudConfigService: ICloudConfigService
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("CloudConfigInfoModule")

    override fun onCreate() {
        // Injection has to come first, because a lateinit field read before it is set throws.
        NRouter.getInstance().inject(this)
        CloudConfigServiceController().initController()
    }

    override fun onDestroy() {

    }

    fun onVnnoxCreate() {
        // Window info is reported only when the service says it needs it; storage and the timed
        // traffic task run on every call.
        if (mCloudConfigService.isWindowNeedUpdate()) {
            mCloudConfigService.reportWindowInfo()
        }
        mCloudConfigService.reportStorageToVnnox()
        mCloudConfigService.timedTaskReportTrafficInfoVnnox()
    }

    fun onCareBindSuccessOrTimezoneChanged() {
        mLogger.debug("on care bind success or timezone changed")
        mCloudConfigService.reportCareConfigInfo()
    }
}
