/*
 * Serves rotation and display requests through the injected rotation, soft-space and cloud-config
 * services and the VNDK display, wrapping each outcome in a ResponseResult. Injection runs in the
 * init block at construction, so the lateinit fields are set before any method is called. A
 * successful rotation change also reports window info and sends a backup notification. A display
 * resolution change is refused on LED devices and is capped by the system source resolution.
 */
package nova.android.rotationcontroller

import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService
import nova.android.cloudconfiginfoservice.external.bean.Window
import nova.android.commonlibrary.SystemBackupManager
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.exceptioncomponent.StatusCode
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.Autowired
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.playlistservice.external.api.IPlaylistServiceApi
import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.rotationcomponent.external.bean.DisplayBean
import nova.android.rotationcomponent.external.bean.RotationBean
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.videosourceservice.external.api.IVideoSourceService
import nova.system.sdk.inter.vndk.VndkManager
import nova.system.sdk.inter.vndk.external.bean.EdidStatusBean

class RotationController {
    private val logger = LoggerManager.getRunningLogger("Rotation")

    init {
        NRouter.getInstance().inject(this)
    }

    @Autowired
    lateinit var cloudConfigService: ICloudConfigService

    @Autowired
    lateinit var rotationApi: IRotationApi

    @Autowired
    lateinit var mPlaylistService: IPlaylistServiceApi

    @Autowired
    lateinit var softSpace: ISoftSpace

    @Autowired(isRequired = false)
    lateinit var mVideoSource: IVideoSourceService

    @Autowired
    lateinit var playerApi: IPlayerApi

    fun setRotation(rotation: RotationBean?): ResponseResult {
        // A null rotation is rejected as invalid params before any service is touched.
        return if (rotation == null) {
            ResponseResult.invalidParams()
        } else {
            // Only a result equal to true counts as success; any other result returns an error
            // without reporting or backup notification.
            if (rotationApi.setRotationBean(rotation) == true) {
                cloudConfigService.reportWindowInfo()
                SystemBackupManager.backupNotify(0)
                ResponseResult.success()
            } else {
                ResponseResult.error()
            }
        }
    }

    fun getRotation(): ResponseResult {
        return ResponseResult.success(rotationApi.getRotationBean())
    }

    fun getDisplayInfo(): ResponseResult {
        // Width and height come from the soft-space screen size and the angle from the rotation
        // API, so the returned window reflects the current rotation.
        val x = softSpace.getScreenWidth()
        val y = softSpace.getScreenHeight()
        val rotation: Int = rotationApi.getRotationDegree()
        val window = Window(1, x, y, rotation)
        return ResponseResult.success(window)
    }

    fun setDisplayInfo(bean: DisplayBean): ResponseResult {
        // LED devices throw here instead of returning an error result, so callers must handle
        // NovaUnsupportedException.
        if (ConfigurationManager.isDeviceMatch(DeviceType.LED)) {
            throw NovaUnsupportedException("LED unsupported setDisplayInfo")
        } else {
            val sourceInfo = VndkManager.getDisplay().getSystemSource(0)
            // A missing source info counts as limits of 0, so any positive size is then rejected.
            // For example, with a 1920x1080 source, a request 1920 wide and 1200 high fails on
            // height.
            if (bean.height > (sourceInfo?.height ?: 0) || bean.width > (sourceInfo?.width ?: 0)) {
                return ResponseResult.error(StatusCode.ERR_EXCEED_LIMIT, "resolution width and height exceed the limit")
            }
        }
        // Any exception from applying the size is only logged, so the method still returns success
        // in that case.
        try {
            rotationApi.setScreenDisplay(EdidStatusBean(bean.height, bean.width))
        } catch (e: Exception) {
            logger.error("setDisplayInfo: $e")
        }
        return ResponseResult.success()
    }
}
