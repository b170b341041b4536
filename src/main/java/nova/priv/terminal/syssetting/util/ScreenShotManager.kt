/*
 * Captures the default display through the window manager service, cuts and rotates the image, and
 * saves it as PNG or JPEG under the screenshot working directory, returning the saved path or an
 * empty string. screenshot is the entry point: it checks the file name with isInsideDir, then
 * picks a branch by display device. On an LCD device the whole capture is rotated and saved.
 * Otherwise getCurrentResolution parses the output resolution, getOffset and getBitmapSize map the
 * requested area onto the ResolutionConstant default canvas, and the cut is rotated by
 * getRotaionBitmap and saved.
 */
package nova.priv.terminal.syssetting.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.ServiceManager
import android.text.TextUtils
import android.view.Display
import android.view.IWindowManager
import android.window.ScreenCapture

import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.android.BitmapUtil
import java.io.File
import java.io.IOException

object ScreenShotManager {
    // 由 NRouter 注入
    lateinit var sysInfoApi: ISystemKernelInfoApi

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ScreenShotManager")

    /**
     * Read once, on the first access, and compared with DeviceType.LCD.device to choose between
     * the whole-screen and the cut-and-scale branch.
     */
    private val displayDevice by lazy {
        ConfigurationManager.sysInfoApi.displayDevice
    }

    init {
        // Runs on the first access to the object, so sysInfoApi is filled before any method here
        // can be called.
        NRouter.getInstance().inject(this)
    }

    /**
     * width and height are the wanted area in output-resolution pixels and are ignored on the LCD
     * branch; rotation is an index for getRotaionBitmap; type must be exactly "JPG" or "PNG", and
     * anything else saves PNG. Returns an empty string on any failure.
     */
    fun screenshot(width: Int, height: Int, rotation: Int, type: String, fileName: String?): String {
        var path: String
        val listener = ScreenCapture.createSyncCaptureListener()
        IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE))
            .captureDisplay(Display.DEFAULT_DISPLAY, null, listener)
        // A null buffer or bitmap skips all saving and returns the empty path.
        val screenshot: Bitmap? = listener.buffer?.asBitmap()

        mLogger.info("screenshot start, width=$width, height=$height, rotation=$rotation" + ", fileName=" + fileName)
        path = ""
        if (null != screenshot) {
            var fmt = Bitmap.CompressFormat.PNG
            val shotName: String

            var ext: String
            // ext only goes into the default name; a given fileName keeps its own extension, while
            // fmt still follows type.
            if ("JPG" == type) {
                ext = ".jpg"
                fmt = Bitmap.CompressFormat.JPEG
            } else if ("PNG" == type) {
                ext = ".png"
                fmt = Bitmap.CompressFormat.PNG
            } else ext = ".png"

            if (TextUtils.isEmpty(fileName)) {
                shotName = WorkingDirectory.SCREEN_SHOT_DIR.toString() + "/screenshot" + ext
            } else {
                shotName = WorkingDirectory.SCREEN_SHOT_DIR.toString() + "/$fileName"
            }

            // Rejects names such as "../x" that resolve outside SCREEN_SHOT_DIR, or to the
            // directory itself, so nothing is written and path stays empty.
            if (!isInsideDir(WorkingDirectory.SCREEN_SHOT_DIR.toString(), shotName)) {
                mLogger.info("screen shot failed, invalid fileName=$fileName")
            } else if (DeviceType.LCD.device == displayDevice) {
                var bitmap = getRotaionBitmap(screenshot, rotation)
                mLogger.info("Rotate Bitmap successfully")
                var ret = BitmapUtil.toPicture(bitmap, shotName, fmt, true)
                if (ret) {
                    path = shotName
                }
                // With rotation index 0 this is the capture itself, which is recycled again below.
                bitmap?.recycle()
            } else {
                // 计算偏移量
                val currentResolution = getCurrentResolution()
                val resolutionWidth = currentResolution.x
                val resolutionHeight = currentResolution.y
                mLogger.info("resolutionWidth: $resolutionWidth, resolutionHeight: $resolutionHeight")
                val offsetPoint = getOffset(resolutionWidth, resolutionHeight)
                mLogger.info("mWidth:$width,mHeight:$height, offsetPoint.x: ${offsetPoint.x}, offsetPoint.y: ${offsetPoint.y}")
                // For example, if the output is twice DEFAULT_WIDTH wide with the default aspect,
                // the ratio is 2 and an 800x600 request becomes 400x300.
                val size = getBitmapSize(resolutionWidth, resolutionHeight, width, height)
                mLogger.info("bitmap mWidth:${size.x},mHeight:${size.y}")
                // A failed resolution parse gives 0x0. That leads to a zero ratio and a 0x0 size,
                // which ends here. A zero width or height request also ends here.
                if (size.x <= 0 || size.y <= 0) {
                    mLogger.info("screen shot failed")
                    screenshot.recycle()
                    mLogger.info("picPath=$path")
                    return path
                }
                // 按照偏移值、截图长宽进行截图
                val cutBitmap = Bitmap.createBitmap(screenshot, offsetPoint.x, offsetPoint.y, size.x, size.y)
                mLogger.info("cut Bitmap successfully")
                // 旋转bitmap
                val rotateBitmap = getRotaionBitmap(cutBitmap, rotation)
                mLogger.info("Rotate Bitmap successfully")
                val ret = BitmapUtil.toPicture(rotateBitmap, shotName, fmt, true)
                if (ret) {
                    mLogger.info("screen shot success path=$shotName")
                    path = shotName
                } else {
                    mLogger.info("screen shot failed")
                }
                cutBitmap.recycle()
                rotateBitmap?.recycle()
            }
            screenshot.recycle()

        } else {
            mLogger.info("screenshot=null, system screen shot failed")
        }
        mLogger.info("picPath=$path")
        return path
    }

    /**
     * 判断目标文件是否位于指定目录之内
     */
    private fun isInsideDir(dir: String, target: String): Boolean {
        return try {
            val base = File("$dir/").canonicalFile.toPath()
            val file = File(target).canonicalFile.toPath()
            file.startsWith(base) && file != base
        } catch (e: IOException) {
            false
        }
    }

    /**
     * 获取当前分辨率
     */
    private fun getCurrentResolution(): Point {
        // Both fields are set only after the whole parse succeeds, so a bad format or a parse
        // exception returns (0,0).
        var point = Point()
        try {
            val resolution = ResolutionUtil.getCurrentResolution(0, 1)

            // eg. 1024x768p-60
            val split = resolution.split("x")
            var resoWidth: Int
            var resoHeight = 0
            if (split.size == 2) {
                resoWidth = if (!TextUtils.isEmpty(split[0])) Integer.parseInt(split[0]) else 0
                val split1 = if (!TextUtils.isEmpty(split[1])) split[1].split("p-") else null
                if (null != split1 && split1.size == 2 && !TextUtils.isEmpty(split1[0])) {
                    // A height part without "p-" leaves the height at 0 while the width is kept.
                    resoHeight = Integer.parseInt(split1[0])
                }
                point.x = resoWidth
                point.y = resoHeight
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return point
    }

    /**
     * 获取偏移量
     */
    private fun getOffset(resolutionWidth: Int, resolutionHeight: Int): Point {
        var point: Point = Point()
        mLogger.info("getOffset resolutionWidth=$resolutionWidth, resolutionHeight=$resolutionHeight")
        // Fits the resolution inside the default canvas and centres it on the axis with spare
        // room. For example, an output DEFAULT_WIDTH wide and half DEFAULT_HEIGHT tall gives a
        // ratio of 1 and y = DEFAULT_HEIGHT/4. An aspect equal to the default leaves (0,0).
        if (resolutionWidth.toFloat() / resolutionHeight > ResolutionConstant.DEFAULT_WIDTH.toFloat() / ResolutionConstant.DEFAULT_HEIGHT) {
            // 高度适配
            val ratio = resolutionWidth.toFloat() / ResolutionConstant.DEFAULT_WIDTH
            point.y = ((ResolutionConstant.DEFAULT_HEIGHT - resolutionHeight / ratio) / 2).toInt()
            point.x = 0
        } else if (resolutionWidth.toFloat() / resolutionHeight < ResolutionConstant.DEFAULT_WIDTH.toFloat() / ResolutionConstant.DEFAULT_HEIGHT) {
            // 宽度适配
            val ratio = resolutionHeight.toFloat() / ResolutionConstant.DEFAULT_HEIGHT
            point.y = 0
            point.x = ((ResolutionConstant.DEFAULT_WIDTH - resolutionWidth / ratio) / 2).toInt()
        }
        return point
    }

    /**
     * 获取bitmap大小
     * 采取原比例一样
     */
    private fun getBitmapSize(resolutionWidth: Int, resolutionHeight: Int, bitmapWidth: Int, bitmapHeight: Int): Point {
        mLogger.info("getBitmapSize resolutionWidth=$resolutionWidth, resolutionHeight=$resolutionHeight, bitmapWidth=$bitmapWidth, bitmapHeight=$bitmapHeight")
        var point = Point()
        // A request larger than the resolution on either axis returns the whole resolution,
        // scaled the same way as any other request.
        if (bitmapWidth > resolutionWidth || bitmapHeight > resolutionHeight) {
            // The recursive call has equal request and resolution, so it cannot recurse again.
            return getBitmapSize(resolutionWidth, resolutionHeight, resolutionWidth, resolutionHeight)
        }

        val ratio: Float
        // Uses the same ratio rule as getOffset so that the size and the offset are in the same
        // canvas units. An equal aspect takes the else branch, which gives the same ratio either
        // way.
        if (resolutionWidth.toFloat() / resolutionHeight > (ResolutionConstant.DEFAULT_WIDTH.toFloat() / ResolutionConstant.DEFAULT_HEIGHT)) {
            // 高度适配
            ratio = resolutionWidth.toFloat() / ResolutionConstant.DEFAULT_WIDTH
        } else {
            // 宽度适配
            ratio = resolutionHeight.toFloat() / ResolutionConstant.DEFAULT_HEIGHT
        }
        // Dividing by the ratio turns output pixels into canvas pixels. The float result is
        // truncated toward zero.
        point.x = (bitmapWidth / ratio).toInt()
        point.y = (bitmapHeight / ratio).toInt()
        return point
    }

    /**
     * 按旋转序号旋转截图：1 为 -90 度，2 为 180 度，3 为 90 度，其余不旋转
     */
    private fun getRotaionBitmap(originBitmap: Bitmap, rotationIndex: Int): Bitmap? {
        var bitmap: Bitmap? = originBitmap
        // Any index other than 1, 2 or 3 returns the original instance, not a copy.
        when (rotationIndex) {
            3 -> bitmap = BitmapUtil.cloneRotated(bitmap, 90)
            1 -> bitmap = BitmapUtil.cloneRotated(bitmap, -90)
            2 -> bitmap = BitmapUtil.cloneRotated(bitmap, 180)
        }
        return bitmap
    }
}
