/*
 * Maps screen-configuration requests onto the injected IConfigScreen service and wraps the
 * outcomes in ResponseResult. Every lateinit service is filled by the NRouter injection in init,
 * before any method can be called. After a configuration is applied, the player is told the new
 * region. After an LCT completion this is the full screen size; after the handy setter it is
 * whatever region the setter returns.
 */
package nova.android.configscreencontroller

import android.graphics.Rect

import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.configscreenservice.external.api.IConfigScreen
import nova.android.configscreenservice.external.bean.ReceiveCardBean
import nova.android.configscreenservice.external.bean.ScreenAttributeInfos
import nova.android.configscreenservice.external.bean.UriBean
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.monitorservice.external.api.IMonitorReport
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.syssettingcomponent.external.api.ISysSettingSoftSpace
import nova.android.videosourceservice.external.api.IVideoSourceService

class ConfigScreenLoController {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ConfigScreenLoController")

    lateinit var mCloudConfigService: ICloudConfigService

    lateinit var mMonitorReport: IMonitorReport

    lateinit var mScreenConfig: IConfigScreen

    lateinit var playerApi: IPlayerApi

    lateinit var mVideoSource: IVideoSourceService

    lateinit var mSoftSpace: ISoftSpace

    lateinit var mSysSettingSoftSpace: ISysSettingSoftSpace


    init {
        NRouter.getInstance()
            .inject(this)
    }

    fun screenConfigCompleteFromLCT(): ResponseResult {
        // The screen size is read only after completion is reported, and the player is then
        // notified with that whole-screen rectangle.
        mScreenConfig.screenConfigCompleteFromLCT()
        val screenSize: Rect = mSoftSpace.getScreenSize()
        mScreenConfig.notifyPlayerChanged(screenSize)
        return ResponseResult.success()
    }

    fun getScreenConfigFromHandy(): ResponseResult {
        return ResponseResult.success(mScreenConfig.getScreenConfigFromHandy())
    }

    fun setScreenConfigFromHandy(screenInfoList: ScreenAttributeInfos?): ResponseResult {
        // Null input, or a null or empty attribute list, throws NovaInvalidParamsException instead
        // of returning an error result.
        if (screenInfoList == null || screenInfoList.getScreenAttributes().isNullOrEmpty()) {
            throw NovaInvalidParamsException("param is not invalid, please check!")
        }
        // 返回非空区域时通知播放器刷新
        mScreenConfig.setScreenConfigFromHandy(screenInfoList)?.also {
            mScreenConfig.notifyPlayerChanged(it)
        }
        return ResponseResult.success()
    }

    fun getReceiverCardPath(): ResponseResult {
        // Every occurrence of "/mnt" is removed, not only a leading prefix: "/mnt/a/b" becomes
        // "/a/b".
        val filePath = WorkingDirectory.RECV_CARD_FILE_DIR.replace("/mnt", "")
        return ResponseResult.success(UriBean(filePath))
    }

    fun setReceiverCardFile(receiveCardBean: ReceiveCardBean): ResponseResult {
        // Always returns success. A failure can only surface as an exception from
        // setReceiverCardFile.
        mScreenConfig.setReceiverCardFile(receiveCardBean)
        return ResponseResult.success()
    }
}
