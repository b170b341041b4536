/*
 * Public control for screen and HDMI splicing. Screen splices resize the player, switch source and
 * scale, then are stored via the splice service under a NOVA phone Source. HDMI splices are
 * validated, handed to HdmiSpliceManager, then the player is resized. Injection and
 * HdmiSpliceManager.initData run in init, before any call.
 */
package nova.android.splicecontrollers

import android.graphics.Rect
import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.spliceservice.external.api.ISpliceServiceApi
import nova.android.spliceservice.external.bean.HdmiSpliceBean
import nova.android.spliceservice.external.bean.ScreenSpliceBean
import nova.android.videosourceservice.external.api.IVideoSourceService
import nova.android.exceptioncomponent.NovaInvalidParamsException

/**
 * 拼接服务的对外控制接口
 */
class SpliceController {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("SpliceController")

    lateinit var mVideoSource: IVideoSourceService

    lateinit var mSoftSpace: ISoftSpace

    lateinit var mSpliceService: ISpliceServiceApi

    lateinit var mPlayerApi: IPlayerApi

    init {
        // 注入属性
        NRouter.getInstance().inject(this)
        // Runs after injection, on every construction of a controller.
        HdmiSpliceManager.initData()

    }


    fun setSplice(splice: ScreenSpliceBean): ResponseResult {
        // With order 1, orderNum is the integer count of screen widths in the splice width: 3840
        // on a 1920-wide screen gives 2, 2000 gives 1; other orders keep the caller's orderNum.
        if (splice.order == 1) {
            splice.orderNum = splice.width / mSoftSpace.screenWidth
        } else {
            mLogger.debug("splice.order size > 1")
        }

        // The player is resized and the source set before the splice is stored.
        resetPlayer(splice.width, splice.height)
        setVideoSource(splice)
        mSpliceService.setSplice(splice, Source(Source.TYPE_NOVA, Source.PLATFORM_PHONE))
        return ResponseResult.success()
    }

    private fun resetPlayer(width: Int, height: Int) {// 重置播放画面
        mLogger.debug("width: $width, height: $height")
        // A zero width or height skips resizing, while negative values pass through; setPlaySize
        // errors are only logged, so setSplice still succeeds.
        if (0 != width && 0 != height) {
            try {
                mPlayerApi.setPlaySize(Rect(0, 0, width, height))
            } catch (e: Exception) {
                mLogger.error("resetPlayer: $e")
            }
        } else {
            mLogger.info("resetPlayer width or height is 0")
        }
    }

    /**
     * 设置拼接画面源
     */
    private fun setVideoSource(screenSplice: ScreenSpliceBean) {
        val videoSource = screenSplice.videoSource
        // 重置画面源
        if (videoSource != mVideoSource.getVideoSource()) {
            mVideoSource.setVideoSource(screenSplice.videoSource, Source(Source.TYPE_NOVA, Source.PLATFORM_PHONE))
        } else {
            mLogger.warn(" videoSource")
        }
        // 设置缩放
        mVideoSource.setScale(screenSplice.isScale)
    }

    fun getSplice(): ResponseResult {
        var screenSplice = mSpliceService.getSplice(Source(Source.TYPE_NOVA, Source.PLATFORM_PHONE))
        // With nothing stored, callers still get a bean: zero geometry, the current source, and
        // scale false.
        if (null == screenSplice) {
            val videoSource = mVideoSource.getVideoSource()
            screenSplice = ScreenSpliceBean(0, 0, 0, 0, 0, videoSource, false)
        } else {
            mLogger.debug("set state is consistent with the local")
        }

        return ResponseResult.success(screenSplice)
    }

    fun setHdmiSplice(splice: HdmiSpliceBean): ResponseResult {
        // Direction and mode must each be 0 or 1; both checks come before any state change, so
        // rejected input alters nothing.
        if (splice.info.direction < 0 || 1 < splice.info.direction) {
            throw NovaInvalidParamsException("direction " + splice.info.direction + " is invalid")
        }

        if (splice.info.mode < 0 || 1 < splice.info.mode) {
            throw NovaInvalidParamsException("mode " + splice.info.mode + " is invalid")
        }

        HdmiSpliceManager.setHdmiSplice(splice)
        // Enabled uses totalLength as width, e.g. 5760 gives Rect(0, 0, 5760, screenHeight);
        // disabled returns to the screen width.
        resetPlayer(
            if (splice.enable) splice.info.totalLength else mSoftSpace.screenWidth,
            mSoftSpace.screenHeight
        )
        return ResponseResult.success()
    }

    fun getHdmiSplice(): ResponseResult {
        return ResponseResult.success(HdmiSpliceManager.getHdmiSplice())
    }

}
