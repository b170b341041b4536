/*
 * Handles a screenshot request by sizing the capture to the player area for the current rotation
 * and asking the screenshot service to capture and upload it. When the upload callback returns
 * non-null data, that data is reported back through the same service. Failures are only logged.
 */
package nova.android.screenshotcontroller

import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.screenshotservice.external.api.ScreenShotServiceApi

/**
 * 0.接受云控制器来的截屏控制
 * 1.与截屏功能模块交互，并截图
 */
class ScreenshotAncientController {

    private val logger = LoggerManager.getRunningLogger("ScreenshotAncientController")

    init {
        NRouter.getInstance().inject(this)
    }

    lateinit var screenshotApi: ScreenShotServiceApi

    lateinit var rotation: IRotationApi

    /**
     * 通知业务层截屏
     */
    fun screenshot(source: Source) {
        // Width and height come already swapped for rotations 1 and 3, so they match the rotation
        // value passed alongside them.
        val screenshotPoint = ScreenshotUtil.getScreenshotPoint()
        logger.info("palyRect width=" + screenshotPoint.x + ", palyRect height=" + screenshotPoint.y)
        screenshotApi.uploadScreenShot(screenshotPoint.x, screenshotPoint.y, rotation.getRotation(), object : ResultListener<String?> {
            override fun onSuccess(data: String?) {
                // 截屏成功，上报截屏状态
                logger.info("uploadScreenShot success: $data")
                if (data != null) {
                    screenshotApi.reportScreenshotInfo(data)
                }
            }

            override fun onError(errorCode: Int, errorDetail: String?) {
                logger.error("uploadScreenShot, error: $errorCode, $errorDetail")
            }

        })
    }

}
