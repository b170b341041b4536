/*
 * Takes screenshots through the framework display service and sends them to a server in three
 * ways. screenShot works out the capture origin and size from the device type, Android level,
 * rotation and display resolution, writes the image under the screenshot working directory and
 * reports the path through a callback. uploadScreenShot builds on it by fetching a session and
 * host through a Vnnox POST before uploading, and uploadScreenShot2OSS uploads synchronously with
 * caller-supplied OSS settings and then deletes the file. uploadScreenShotToSdk renames an
 * existing capture after the device serial and a timestamp and posts it to a caller URL. The
 * lateinit services are filled by NRouter injection in init, so init must run before any upload
 * method.
 */
package nova.android.screenshotservice.internal.impl

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.text.TextUtils

import java.io.File

import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.UploadResponse
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.screenshotservice.external.api.ScreenShotServiceApi
import nova.android.screenshotservice.external.bean.ScreenshotReportBean
import nova.android.screenshotservice.external.bean.ScreenshotSdkBean
import nova.android.screenshotservice.external.bean.ScreenshotVnnoxBean
import nova.android.screenshotservice.external.contract.IScreenShotServiceInjector
import nova.android.screenshotservice.external.contract.ResolutionConstant
import nova.android.screenshotservice.internal.bean.ScreenShotUploadConfig
import nova.android.screenshotservice.internal.manager.ScreenshotManager
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil
import nova.android.uploaddownloadlibrary.model.FileUploadConfig
import nova.android.uploaddownloadlibrary.model.UploadResponseInfo
import nova.android.uploaddownloadlibrary.upload.NvUploadFileListener
import nova.android.uploaddownloadlibrary.upload.NvUploader
import nova.system.sdk.inter.core.external.CoreManager
import nova.system.sdk.inter.framework.external.FrameworkManager
import nova.system.sdk.inter.vndk.VndkManager

import okhttp3.MediaType

class ScreenShotServiceImpl : ScreenShotServiceApi {
    private val logger = LoggerManager.getRunningLogger("ScreenShotServiceImpl")
    private var mContext: Context? = null

    /**
     * Filled by NRouter.inject in init, together with sp and mSystemKernelInfo; reading any of
     * them before that throws UninitializedPropertyAccessException.
     */
    lateinit var vnnoxRequestApi: VnnoxRequestApi

    lateinit var sp: ISharedPreference

    lateinit var mSystemKernelInfo: ISystemKernelInfoApi
    /**
     * Evaluated on first use, so the device type is looked up once per instance, the first time
     * screenShot runs.
     */
    private val displayDevice by lazy { CoreManager.getSystemInfo().displayDevice() }

    /**
     * Relative path of the POST whose reply carries the session ID and upload host used by
     * uploadScreenShot.
     */
    private val pathReportScreenShotUploadConfig = "/Rest/uploadMediaInfo"
    /**
     * Ends with the separator so a file name can be appended directly when building the capture
     * path.
     */
    private val screenshotPath = WorkingDirectory.SCREEN_SHOT_DIR + File.separator
    /**
     * Shared-preference key set true once a capture succeeds in uploadScreenShot and set false
     * when no usable upload config comes back.
     */
    private val screenShotUncompleted = "screenShotExecutor"

    override fun init(context: Context) {
        logger.info("init")
        mContext = context
        NRouter.getInstance().inject(this)
    }

    /**
     * Reports status 0 with the full path or status 1 with the exception message. A null or empty
     * fileName with type JPG gives screenshot.JPG, so repeated calls without a name reuse the same
     * path.
     */
    override fun screenShot(width: Int, height: Int, rotation: Int, type: String, fileName: String?, listener: ResultCallBack<String?>) {
        val name = if (TextUtils.isEmpty(fileName))
            "screenshot.$type"
        else
            "$fileName.$type"
        // Resolution is 0×0 when display source 0 is missing; the float ratios then become NaN,
        // and the API 22 branch ends with a (0,0) start and a 0×0 size.
        val resolution = getCurrentResolution()
        var startX = 0
        var startY = 0
        var picWidth = width
        var picHeight = height

        //ledVPO初始版本需要适配特殊区域截图，这里判断setupbox型号设备需要按照实际分辨率截图
        if (DeviceType.LED.getDevice() == displayDevice) {
            // On API 22 the capture is offset and scaled against the real resolution; on other
            // levels only the rotation is applied.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                val startPoint = getStartPoint(resolution.x, resolution.y)
                startX = startPoint.x
                startY = startPoint.y
                val setSize = getBitmapSize(resolution.x, resolution.y, width, height)
                picWidth = setSize.x
                picHeight = setSize.y
            } else if (rotation == 1 || rotation == 3) {
                startX = 0
                startY = 0
                val temp = picWidth
                picWidth = picHeight
                picHeight = temp
            } else {
                startX = 0
                startY = 0
            }
        } else {
            // Non-LED devices pass -1 for both sizes to the framework call, whatever width and
            // height were requested.
            picWidth = -1
            picHeight = -1
        }
        // mkdirs runs only when the directory is missing.
        File(screenshotPath).let {
            if (!it.exists()) {
                it
            } else {
                null
            }
        }?.mkdirs()
        logger.info("will screenshot startPoint($startX, $startY), picArea($picWidth, $picHeight), rotation=$rotation, picPath=$screenshotPath$name")
        try {
            // The callback fires right after this call returns, and any exception thrown by it
            // becomes a status-1 callback.
            FrameworkManager.display.screenshot("$screenshotPath$name", startX, startY, picWidth, picHeight, rotation)
            listener.onCallBack("$screenshotPath$name", 0)
        } catch (e: Exception) {
            listener.onCallBack(null, 1, e.message)
        }
    }

    /**
     * Queries display source 0 and falls back to Point(), which is (0,0), when none is returned.
     */
    private fun getCurrentResolution(): Point {
        val systemSource = VndkManager.getDisplay().getSystemSource(0)
        return if (systemSource == null) {
            Point()
        } else {
            Point(systemSource.width, systemSource.height)
        }
    }

    /**
     * Captures a JPG, requests an upload session, uploads the file and hands the ossDir from the
     * server's JSON reply to listener. A capture failure gives code 1, a missing path or file code
     * 25, a config without session or host code 7, and errors from the config request keep their
     * own code.
     */
    override fun uploadScreenShot(width: Int, height: Int, rotation: Int, listener: ResultListener<String?>) {
        screenShot(width, height, rotation, "JPG", null, object : ResultCallBack<String?> {
            override fun onCallBack(data: String?, status: Short, errorDetail: String?) {
                if (status == 0.toShort()) {
                    if (data != null && data.isNotEmpty()) {
                        // Set before the config request, so it stays true if that request or the
                        // upload fails; only an unusable config resets it here.
                        sp.saveBoolean(screenShotUncompleted, true)

                        val map = mapOf("type" to "screenshot")
                        vnnoxRequestApi?.requestAsync(pathReportScreenShotUploadConfig, "post", map,
                                object : ResultListener<ScreenShotUploadConfig?> {
                                    override fun onSuccess(config: ScreenShotUploadConfig?) {
                                        if (config != null &&
                                                !config.sessionID.isNullOrEmpty() &&
                                                !config.uploadHost.isNullOrEmpty()) {
                                            // Checked again at this point because the config
                                            // request has returned asynchronously since the
                                            // capture.
                                            if (File(data).exists()) {
                                                val uploadHost = config.uploadHost
                                                // The host gets a trailing slash if it lacks one, so
                                                // host/up becomes host/up/; the session ID goes
                                                // alongside the path and a JPEG media type.
                                                NvUploader.getInstance().uploadFile(
                                                        if (uploadHost != null && uploadHost.endsWith("/")) uploadHost else "$uploadHost/",
                                                        data, config.sessionID, MediaType.parse("image/jpeg"),
                                                        object : NvUploadFileListener<String> {
                                                            override fun onSucess(type: String?) {
                                                                // If the parsed object or its data is null, the
                                                                // safe-call chain yields null and onSuccess receives
                                                                // null.
                                                                listener?.onSuccess(JsonUtil.fromJson(type, UploadResponse::class.java)?.data?.ossDir)
                                                            }

                                                            override fun onProgress(totalSize: Long, loadedSize: Long) {
                                                                logger.debug("upload screenshot ($data): $loadedSize/$totalSize")
                                                            }

                                                            override fun onError(errorIndex: Int, tag: String?, throwable: Throwable?) {
                                                                logger.error("upload screenshot failed, $tag, $errorIndex", throwable)
                                                                listener?.onError(7, throwable?.message)
                                                            }
                                                        })
                                            } else {
                                                logger.error("screenshot file not existed")
                                                listener?.onError(25, "screenshot file not existed")
                                            }
                                        } else {
                                            logger.info("screenshot upload info get failed")
                                            sp.saveBoolean(screenShotUncompleted, false)
                                            listener?.onError(7, "screenshot upload info get failed")
                                        }
                                    }

                                    override fun onError(errorCode: Int, errorDetail: String?) {
                                        listener?.onError(errorCode, errorDetail)
                                    }
                                })

                    } else {
                        logger.error("create screenshot failed")
                        listener?.onError(25, "create screenshot failed")
                    }
                } else {
                    logger.error("screen shot failed")
                    listener?.onError(1, "screen shot failed")
                }
            }
        })
    }

    /**
     * Captures a JPG named after screenshotBean.sessionID and blocks until uploadFileWithConfig
     * returns true or false. The local file is deleted afterwards whatever the outcome, and only
     * then is listener told.
     */
    override fun uploadScreenShot2OSS(width: Int, height: Int, rotation: Int, screenshotBean: ScreenshotVnnoxBean, listener: ResultListener<String?>) {
        var uploadResult = false
        screenShot(width, height, rotation, "JPG", screenshotBean.sessionID, object : ResultCallBack<String?> {
            override fun onCallBack(data: String?, status: Short, errorDetail: String?) {
                if (status == 0.toShort()
                        && data != null
                        && data.isNotEmpty()) {
                    val toUploadFile = File(data)
                    val responseInfo = UploadResponseInfo()
                    val config = FileUploadConfig().apply {
                        file = toUploadFile
                        // maxUploadTimes allows up to three tries, sent with a generic binary
                        // media type.
                        maxUploadTimes = 3
                        mediaType = "application/octet-stream"
                        isDeleteAnyWay = true

                        ossInfo = screenshotBean.uploadOssInfo
                        // The same responseInfo object is read back on failure to report the
                        // server's code and message.
                        this.responseInfo = responseInfo
                        successActionStatus = "200"
                    }
                    uploadResult = NvUploader.getInstance().uploadFileWithConfig(config)
                    logger.info("uploadScreenShot2OSS uploadResult:${uploadResult}")
                    FileUtils.deleteFileOrDirectory(toUploadFile.absolutePath)

                    if (uploadResult) {
                        @Suppress("ReplaceSingleLineLet")
                        listener?.let {
                            //OSS目录拼接截图文件名
                            val httpWholePath = "${screenshotBean.uploadOssInfo.dir}" +
                                    "${data.substring(data.lastIndexOf("/") + 1)}"
                            it.onSuccess(httpWholePath)
                        }
                    } else {
                        @Suppress("ReplaceSingleLineLet")
                        listener?.let {
                            // The code held in responseInfo is converted to Int and sent together
                            // with its message.
                            it.onError(config.responseInfo!!.code.toInt(), config.responseInfo!!.message)
                        }
                    }
                } else if (listener != null) {
                    // A failed capture or an empty path gives code 1.
                    listener.onError(1, "uploadScreenShot2OSS failed")
                    logger.info("screenshot failed, screenShotPath is null")
                } else {
                    listener?.onError(1, "uploadScreenShot2OSS failed")
                    logger.info("screenshot failed, screenShotPath is null")
                }
            }
        })

    }

    override fun reportScreenshotInfo(ossDir: String) {
        // The three report methods forward their arguments to ScreenshotManager unchanged.
        ScreenshotManager.reportScreenShotInfo(ossDir)
    }

    override fun reportScreenshotState(ossDir: String, orderId: Long) {
        ScreenshotManager.reportScreenShotState(ossDir, orderId)
    }

    override fun reportScreenshotHistory(res: Boolean, orderId: Long) {
        ScreenshotManager.reportHistory(res, orderId)
    }

    override fun setInjector(injector: IScreenShotServiceInjector) {
        // Stored on ScreenshotManager rather than on this instance, so it applies wherever
        // ScreenshotManager is used.
        ScreenshotManager.screenshotInjector = injector
    }

    /**
     * Uploads an already captured file to a caller URL under a name built from the device serial
     * and a timestamp. It answers with a ScreenshotReportBean serialized to JSON: status 0 with
     * the public URL, or status 1 with the error message alongside the upload status code.
     */
    override fun uploadScreenShotToSdk(rotation: Int, screenShotPath: String, screenshotToSdk: ScreenshotSdkBean, listener: ResultListener<String?>) {
        //移除之前的上传请求，新的请求生效
        NvUploader.getInstance().removeAll()

        val fileName = mSystemKernelInfo.sn + "_" + TimeUtil.getCurrentTimestamp()
        // replace swaps every "screenshot" in the whole path, directory included. Example:
        // /x/screenshot.PNG with serial A1 and timestamp 123 gives /x/A1_123.PNG and newFileName
        // A1_123.PNG, and url h/up gives the link h/up/A1_123.PNG.
        val newFilePath = screenShotPath.replace("screenshot", fileName)
        val lastIndex = newFilePath.lastIndexOf("/")
        val newFileNamePre = newFilePath.substring(lastIndex)
        val newFileName = newFileNamePre.replace("/", "")
        val reportUrl = compatibleWithSdk(screenshotToSdk.url)
        val httpUrl = reportUrl + newFileName
        val temp = File(screenShotPath)
        val realName = File(newFilePath)
        temp.renameTo(realName)
        // The slash-terminated URL is the upload target, and the new file name goes in the slot
        // that uploadScreenShot fills with a session ID.
        NvUploader.getInstance().uploadFile(reportUrl, realName.path, realName.name, MediaType.parse("image/png"), object : NvUploadFileListener<String> {
            override fun onSucess(download: String?) {
                val ret = ScreenshotReportBean(0, httpUrl)
                listener?.onSuccess(JsonUtil.toJsonString(ret))
            }

            override fun onError(statusCode: Int, failMsg: String?, error: Throwable?) {
                val ret = ScreenshotReportBean(1, null, error?.message)
                listener?.onError(statusCode, JsonUtil.toJsonString(ret))
            }

            override fun onProgress(total: Long, current: Long) {
                //ignore
            }
        })

    }

    /**
     * 返回的url可能不带/结尾，统一补齐/
     * 兼容所有url
     */
    private fun compatibleWithSdk(url: String): String = if (!url.endsWith("/")) "$url/" else url

    /**
     * 获取截图起始坐标
     *
     * @param resolutionWidth  分辨率宽
     * @param resolutionHeight 分辨率高
     */
    private fun getStartPoint(resolutionWidth: Int, resolutionHeight: Int): Point {
        // Centres the display inside the standard DEFAULT_WIDTH×DEFAULT_HEIGHT frame. For a wider
        // display the width is scaled to the standard and the leftover height is split: 2W×H
        // against a W×H standard gives scale 2, image height H/2 and start (0, H/4). An equal
        // ratio, or NaN from a 0×0 resolution, gives (0,0).
        val point: Point
        logger.info("getOffset resolutionWidth=$resolutionWidth, resolutionHeight=$resolutionHeight")
        val ratioScreenshot =
                resolutionWidth.toFloat() / resolutionHeight
        val ratioStandardScreenshot =
                ResolutionConstant.DEFAULT_WIDTH.toFloat() / ResolutionConstant.DEFAULT_HEIGHT
        point = when {
            ratioScreenshot > ratioStandardScreenshot -> {
                val ratioScreenshotWidth = resolutionWidth.toFloat() / ResolutionConstant.DEFAULT_WIDTH
                val imageHeight = resolutionHeight / ratioScreenshotWidth
                Point(0, ((ResolutionConstant.DEFAULT_HEIGHT - imageHeight) / 2).toInt())
            }
            ratioScreenshot < ratioStandardScreenshot -> {
                // Here the scale comes from the heights, and imageHeight is resolutionWidth
                // divided by it, so the offset lands on x.
                val ratioScreenshotWidth = resolutionHeight.toFloat() / ResolutionConstant.DEFAULT_HEIGHT
                val imageHeight = resolutionWidth / ratioScreenshotWidth
                Point(((ResolutionConstant.DEFAULT_WIDTH - imageHeight) / 2).toInt(), 0)
            }
            else -> {
                Point()
            }
        }
        return point
    }


    /**
     * Converts a requested size from display pixels into the standard frame by dividing by the
     * scale getStartPoint uses. With resolution 2W×H and a request of W×H/2 the ratio is 2 and the
     * result is (W/2, H/4). An oversized request recurses with the resolution itself, which always
     * passes the check, so recursion stops after one level.
     */
    private fun getBitmapSize(resolutionWidth: Int, resolutionHeight: Int, width: Int, height: Int): Point {
        logger.info("getBitmapSize resolutionWidth=$resolutionWidth, resolutionHeight=$resolutionHeight, width=$width, height=$height")
        val point = Point()
        //按分辨率与标准尺寸的比例缩放截图区域
        if (width <= resolutionWidth && height <= resolutionHeight) {
            val ratio: Float
            val ratioScreenshot =
                    resolutionWidth.toFloat() / resolutionHeight
            val ratioStandardScreenshot =
                    ResolutionConstant.DEFAULT_WIDTH.toFloat() / ResolutionConstant.DEFAULT_HEIGHT
            ratio = if (ratioScreenshot > ratioStandardScreenshot) {
                // Wider displays scale by width; taller ones and equal ratios scale by height.
                resolutionWidth.toFloat() / ResolutionConstant.DEFAULT_WIDTH
            } else {
                resolutionHeight.toFloat() / ResolutionConstant.DEFAULT_HEIGHT
            }
            point.x = (width / ratio).toInt()
            point.y = (height / ratio).toInt()
        } else {
            //截图区域超出分辨率时按分辨率截图
            return getBitmapSize(resolutionWidth, resolutionHeight, resolutionWidth, resolutionHeight)
        }
        return point
    }

}
