/*
 * Runs two screenshot flows on the injected screenshot service and answers callers through a
 * ResponseListener or a returned ResponseResult. The direct flow captures at the rotation-adjusted
 * player size. Once the asynchronous callback fires, it sends the resulting path, or the error
 * status, to the listener. The SDK flow validates the request, starts a capture at the requested
 * size and returns success immediately. The captured path is then uploaded, and the outcome is
 * reported through the local business API under the caller's channel tag.
 */
package nova.android.screenshotcontroller

import nova.android.R
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.bean.Source
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.screenshotcontroller.bean.ScreenShotResultBean
import nova.android.screenshotcontroller.bean.ScreenshotBean
import nova.android.screenshotservice.external.api.ScreenShotServiceApi
import nova.android.screenshotservice.external.bean.ScreenshotSdkBean

/**
 * 0.接受命令
 * 1.检查云控图片信息，手动截屏截屏
 * 2.截屏完毕上传截图
 */
class ScreenshotController {

    private val logger = LoggerManager.getRunningLogger("ScreenshotController")

    init {
        NRouter.getInstance().inject(this)
    }

    lateinit var rotation: IRotationApi

    lateinit var screenshotApi: ScreenShotServiceApi

    lateinit var localBusinessApi: ILocalBusinessApi

    /**
     * 通知业务层截屏
     */
    fun screenshot(screenshotBean: ScreenshotBean?, source: Source, listener: ResponseListener?) {
        // A null bean is answered at once with error status 16 and the localized invalid-JSON
        // text, and no capture starts.
        if (screenshotBean == null) {
            listener?.let {
                val respRes = ResponseResult.error(16.toShort(), BaseApplication.getAppContext().getString(R.string.invalid_json))
                it.response(respRes)
            }
            return
        }
        val screenshotPoint = ScreenshotUtil.getScreenshotPoint()
        logger.info("palyRect width=" + screenshotPoint.x + ", palyRect height=" + screenshotPoint.y)
        val resultCallBack = object : ResultCallBack<String?> {
            override fun onCallBack(result: String?, statusCode: Short, errorDetail: String?) {
                logger.info("result=$result, statusCode=$statusCode, errorDetail=$errorDetail")
                // Status 0 is the only success case. A non-empty path is sent with every "/mnt"
                // occurrence removed, so "/mnt/sdcard/a.png" becomes "/sdcard/a.png". An empty
                // path gets no response, and a null one is only logged.
                if (statusCode == 0.toShort()) {
                    if (result != null) {
                        if (result.isNotEmpty()) {
                            listener?.let {
                                val respRes = ResponseResult.success(ScreenShotResultBean(result.replace("/mnt", "")))
                                it.response(respRes)
                            }
                        }
                    } else {
                        logger.info("data is null")
                    }
                } else {
                    // Any non-zero status is passed through to the listener unchanged, together
                    // with its detail text.
                    listener?.let {
                        val respRes = ResponseResult.error(statusCode, errorDetail)
                        it.response(respRes)
                    }
                }
            }
        }
        screenshotApi.screenShot(screenshotPoint.x, screenshotPoint.y, rotation.getRotation(), screenshotBean.type, null, resultCallBack)
    }

    fun screenshotForSdk(screenshotSdkBean: ScreenshotSdkBean?, channelTag: String): ResponseResult {
        // Rejects a missing bean, a url that is blank after trimming, or a zero width or height,
        // before any capture is started.
        if (screenshotSdkBean == null || screenshotSdkBean.url.trim().isEmpty()
                || screenshotSdkBean.width == 0 || screenshotSdkBean.height == 0) {
            return ResponseResult.invalidJson()
        }
        val resultCallBack = object : ResultCallBack<String?> {
            override fun onCallBack(screenShotPath: String?, statusCode: Short, errorDetail: String?) {
                // The capture status code is not consulted here; any non-null path goes on to the
                // upload.
                screenShotPath?.let {
                    uploadScreenShotToSdk(screenshotSdkBean, it, channelTag)
                } ?: logger.info("$screenShotPath is null")
            }
        }
        screenshotApi.screenShot(screenshotSdkBean.width, screenshotSdkBean.height, rotation.getRotation(),
                screenshotSdkBean.type, "", resultCallBack)
        // Success here means only that the capture was started; upload outcomes arrive later
        // through the report call.
        return ResponseResult.success()
    }

    private fun uploadScreenShotToSdk(screenshotSdkBean: ScreenshotSdkBean, screenShotPath: String, channelTag: String) {
        // Both outcomes are reported with the same channel tag and codes 23 and 1. They differ
        // only in the text: the returned data on success or the error detail on failure, with null
        // turned into an empty string.
        screenshotApi.uploadScreenShotToSdk(rotation.getRotation(), screenShotPath, screenshotSdkBean, object : ResultListener<String?> {

            override fun onSuccess(data: String?) {
                logger.info("ScreenshotSdk onSuccess  = $data")
                localBusinessApi.report(channelTag, 23.toShort(), 1, data ?: "")
            }

            override fun onError(errorCode: Int, errorDetail: String?) {
                logger.info("ScreenshotSdk   onError = $errorDetail ")
                localBusinessApi.report(channelTag, 23.toShort(), 1, errorDetail ?: "")
            }
        })
    }

}
