/*
 * Builds a screenshot report from the injector's current program state and sends it to the cloud
 * in one of two ways. One is an async POST whose outcome is then written as a history record. The
 * other is a status report tied to an order id. Both paths share getScreenShotInfo and the
 * lateinit request and report APIs, which NRouter injection fills when the object is first used.
 */
package nova.android.screenshotservice.internal.manager

import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.screenshotservice.external.contract.IScreenShotServiceInjector
import nova.android.screenshotservice.internal.bean.ScreenShotInfo
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil

object ScreenshotManager {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ScreenshotManager");
    lateinit var mReport: CloudReportApi
    lateinit var vnnoxRequestApi: VnnoxRequestApi
    const val SCREEN_SHOT = "SCREENPOWER"
    const val TYPE_SCREEN_SHOT = "SCREEN_SHOT"

    private val pathReportShotInfo = "/Rest/screenshotInfo"
    var screenshotInjector: IScreenShotServiceInjector? = null;

    /**
     * Injection runs on first access to the object, so mReport and vnnoxRequestApi are read only
     * after it; if it leaves either unset, the first report throws
     * UninitializedPropertyAccessException.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    fun reportScreenShotInfo(ossDir: String) {
        mLogger.info("reportScreenShotInfo")
        vnnoxRequestApi.requestAsync(pathReportShotInfo, "post", getScreenShotInfo(ossDir), object : ResultListener<Any?> {
            override fun onSuccess(data: Any?) {
                mLogger.info("report success: " + JsonUtil.toJsonString(data))
                // The history record from this path always carries order id -1, unlike
                // reportScreenShotState, which passes the caller's id to its status report.
                reportHistory(true, -1)
            }

            override fun onError(errorCode: Int, errorDetail: String?) {
                mLogger.error("report failed: $errorCode, $errorDetail")
                reportHistory(false, -1)
            }
        })
    }

    fun reportScreenShotState(ossDir: String, orderId: Long) {
        mLogger.info("reportScreenShotInfoUse0x99")
        mReport.reportStatus(getScreenShotInfo(ossDir), TYPE_SCREEN_SHOT, Source(Source.TYPE_NOVA, Source.PLATFORM_VNNOX), orderId)
    }

    private fun getScreenShotInfo(path: String): ScreenShotInfo {
        // Each value has a fallback when no injector is set: an empty time zone and program name,
        // video source 1, and program source -1, which falls to the else branch below.
        val timeZone = screenshotInjector?.getTimeZone() ?: ""
        val playTime = TimeUtil.getCurrentTime()
        val programName = screenshotInjector?.getCurrentProgramName() ?: ""
        val videosource = screenshotInjector?.getVideoSouce() ?: 1
        val programSource = screenshotInjector?.getCurrentProgramSource() ?: -1
        // Maps the numeric program source to a client label. For example, 3 gives the Handy label,
        // while 2, -1 or any unknown value gives the Express label.
        val source = when (programSource) {
            1, 3 -> "Viplex Handy"
            2 -> "Viplex Express"
            4 -> "vnnox"
            else -> "Viplex Express"
        }
        return ScreenShotInfo("", timeZone, playTime, programName, "", videosource, source, path)
    }

    fun reportHistory(res: Boolean, orderId: Long) {
        // Start and end time are both the current time, and the status short is 0 on success and 1
        // on failure.
        mReport.reportHistoryWithAncient(System.currentTimeMillis(), System.currentTimeMillis(), if (res) 0.toShort() else 1.toShort(), null, SCREEN_SHOT, SCREEN_SHOT, TYPE_SCREEN_SHOT, Source(Source.TYPE_NOVA, Source.PLATFORM_VNNOX), orderId)
    }
}
