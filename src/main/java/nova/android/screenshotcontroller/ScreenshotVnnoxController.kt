/*
 * Handles a cloud-control screenshot order. It captures at the rotation-adjusted player size,
 * uploads through the screenshot service's uploadScreenShot2OSS call and records the outcome
 * against the order's id. The returned ResponseResult reflects only that the request was accepted,
 * since upload results arrive later in the callback.
 */
package nova.android.screenshotcontroller

import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.screenshotservice.external.api.ScreenShotServiceApi
import nova.android.screenshotservice.external.bean.ScreenshotVnnoxBean

/**
 * 0.云控截屏
 * 1.检查云控图片信息，手动截屏截屏
 * 2.截屏完毕上传截图
 */
class ScreenshotVnnoxController {

    private val logger = LoggerManager.getRunningLogger("ScreenshotController")

    init {
        NRouter.getInstance().inject(this)
    }

    lateinit var screenshotApi: ScreenShotServiceApi

    lateinit var rotation: IRotationApi

    /**
     * 上报云控截屏状态
     */
    fun screenshot(screenshotBean: ScreenshotVnnoxBean?, source: Source): ResponseResult {
        // A null bean returns the invalid-JSON result without touching the service.
        if (screenshotBean == null) {
            return ResponseResult.invalidJson()
        }
        val screenshotPoint = ScreenshotUtil.getScreenshotPoint()
        logger.info("palyRect width=" + screenshotPoint.x + ", palyRect height=" + screenshotPoint.y)
        screenshotApi.uploadScreenShot2OSS(
                screenshotPoint.x, screenshotPoint.y, rotation.getRotation(), screenshotBean, object : ResultListener<String?> {

            override fun onSuccess(data: String?) {
                // 截屏成功，上报截屏状态
                logger.info("uploadScreenShot success: $data")
                // Non-null data triggers a state report followed by a success history entry; null
                // data is only logged and records no history.
                if (data != null) {
                    screenshotApi.reportScreenshotState(data, screenshotBean.orderId)
                    screenshotApi.reportScreenshotHistory(true, screenshotBean.orderId)
                }
            }

            override fun onError(errorCode: Int, errorDetail: String?) {
                logger.error("uploadScreenShot, error: $errorCode, $errorDetail")
                // Every upload error records a failed history entry for the same order id.
                screenshotApi.reportScreenshotHistory(false, screenshotBean.orderId)
            }
        })
        return ResponseResult.success()
    }

}
