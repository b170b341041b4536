/*
 * Exposes brightness calibration as controller calls that delegate to the revise service and the
 * screen power service, and that mostly return ResponseResult.success(). The service fields are
 * lateinit and never assigned in this class; init passes the object to NRouter.inject, and using a
 * field before it is set throws UninitializedPropertyAccessException. reviseStart closes the
 * window and suspends both the timed screen-off policy and the power-state sync task. reviseEnd
 * closes the window and restarts both, so the two calls bracket a calibration session.
 */
package nova.android.revisecontroller

import java.io.File

import nova.android.commonlibrary.bean.FilePathBean
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.hwmonitorcomponent.external.api.IHwMonitor
import nova.android.hwprocessorcomponent.external.api.ReceiveCardApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.reviseservice.external.api.IReviseServiceApi
import nova.android.reviseservice.external.bean.DviCoefUploadInfo
import nova.android.reviseservice.external.bean.ReviseScreenInfo
import nova.android.reviseservice.external.contract.FastUploadListener
import nova.android.screenpower.external.api.IScreenPowerServiceApi

class ReviseLoController {

    init {
        NRouter.getInstance().inject(this)
    }

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger(ReviseLoController::class.java.simpleName)

    // 校正服务
    lateinit var mReviseService: IReviseServiceApi

    // 硬件监控服务
    lateinit var mHwMonitor: IHwMonitor

    // 接收卡服务
    lateinit var mReceiveCardApi: ReceiveCardApi

    // 关屏服务
    lateinit var mScreenPowerService: IScreenPowerServiceApi

    /**
     * 开始亮度校正。
     * 1. 关闭窗口
     * 2. 取消屏幕关屏下电策略
     */
    fun reviseStart(): ResponseResult {
        mReviseService.closeWindow()
        // Both power tasks are cancelled here and only reviseEnd restarts them, so skipping
        // reviseEnd leaves them stopped.
        closeScreenPowerTask()
        return ResponseResult.success()
    }

    /**
     * 结束校正，恢复关屏策略
     */
    fun reviseEnd(): ResponseResult {
        mReviseService.closeWindow()
        // NovaException failures during the restart are logged inside, so reviseEnd still reports
        // success.
        recoverScreenPowerTask()
        return ResponseResult.success()
    }

    /**
     * 校正屏幕
     * @param reviseScreenInfo
     */
    fun reviseDviInfo(reviseScreenInfo: ReviseScreenInfo?): ResponseResult {
        if (null == reviseScreenInfo) {
            // A null argument is rejected before the service is touched, so no window or display
            // state changes.
            throw NovaInvalidParamsException("reviseScreenInfo is null")
        }
        mReviseService.setReviseDisplayInfo(reviseScreenInfo)
        return ResponseResult.success()
    }

    /**
     * 上传亮度校正文件
     * @param dviCoefUploadInfo
     */
    fun reviseUploadInfo(
        dviCoefUploadInfo: DviCoefUploadInfo?,
        listener: ResponseListener
    ) {
        if (null == dviCoefUploadInfo) {
            throw NovaInvalidParamsException("dviCoefUploadInfo is null")
        }
        // The caller gets its result only through listener, once the service calls hasFinish; this
        // method itself returns nothing.
        mReviseService.setReviseUploadInfo(dviCoefUploadInfo, object : FastUploadListener {
            override fun hasFinish() {
                listener.response(ResponseResult.success())
            }
        })

    }

    /**
     * 关闭当前窗口
     */
    fun closeWindow(): ResponseResult {
        mReviseService.closeWindow()
        return ResponseResult.success()
    }

    /**
     * 获取亮度校正上传文件路径
     */
    fun getReviseUploadPath(): ResponseResult {
        val reviseCoefficientPath: String =
            WorkingDirectory.REVISE_COEFFICIENT
        val fPath = File(reviseCoefficientPath)
        // The directory is created on first use, and its absolute path is returned in either
        // branch.
        if (!fPath.exists()) {
            fPath.mkdirs()
        } else {
            mLogger.debug("revise is exists")
        }
        return ResponseResult.success(FilePathBean(fPath.absolutePath))
    }


    private fun closeScreenPowerTask() {
        mLogger.debug("closeScreenPowerTask")
        // 取消定时关屏策略
        mScreenPowerService.cancelScreenPowerPolicy()
        // 取消上下电任务
        mScreenPowerService.cancelScreenPowerStateSyncToHardwareTask()
    }

    private fun recoverScreenPowerTask() {
        // Only NovaException is caught here; any other exception from the power service reaches
        // the caller of reviseEnd.
        try {
            mLogger.debug("recoverScreenPowerTask")
            // 恢复定时关屏策略
            mScreenPowerService.startScreenPowerPolicy()
            // 恢复上下电任务
            mScreenPowerService.startScreenPowerStateSyncToHardWareTask()
        } catch (ex: NovaException) {
            mLogger.error("recoverScreenPowerTask exception: ", ex)
        }
    }


}
