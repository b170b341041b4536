/*
 * Rotation module lifecycle. On create it registers an injector with the rotation API that answers
 * EDID queries from the video source service. It also recomputes the play rect when the inside
 * resolution changes. Dependencies are injected in the init block at construction, before any
 * lifecycle hook is called.
 */
package nova.android.rotationcontroller

import nova.android.configurationcomponent.ConfigurationManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.Autowired
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.playlistservice.external.api.IPlaylistServiceApi
import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.rotationcomponent.external.contract.IRotationServiceInjector
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.videosourceservice.external.api.IVideoSourceService
import nova.system.sdk.inter.vndk.external.bean.EdidStatusBean

class RotationModule : BaseModule() {
    private val logger = LoggerManager.getRunningLogger("Rotation")

    @Autowired
    lateinit var rotationApi: IRotationApi

    init {
        NRouter.getInstance().inject(this)
    }

    @Autowired
    lateinit var mPlaylistService: IPlaylistServiceApi

    @Autowired
    lateinit var softSpace: ISoftSpace

    @Autowired(isRequired = false)
    lateinit var mVideoSource: IVideoSourceService

    override fun onCreate() {
        logger.info("onCreate")
        // mVideoSource is read each time the rotation API asks for the EDID status, not when the
        // injector is registered.
        rotationApi.setInjector(object : IRotationServiceInjector {
            override fun getLocalEdidStatusBean(): EdidStatusBean? {
                return mVideoSource.getEdidStatusBean()
            }
        })
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }

    /**
     * On LED devices the play rect is reverted only while rotation is non-zero, using the
     * soft-space screen size. On other devices it is always reverted with the passed width and
     * height.
     */
    fun onInsideResolutionChanged(type: Int, width: Int, height: Int) {
        if (ConfigurationManager.isDeviceMatch(DeviceType.LED)) {
            // On LED devices the play rect follows the current screen size
            if (rotationApi.getRotation() != 0) {
                // These locals shadow the parameters, so the width and height passed in are not
                // used in this branch.
                val width = softSpace.getScreenWidth()
                val height = softSpace.getScreenHeight()
                rotationApi.revertPlayRect(width, height)
            }
        } else {
            logger.info("width:{},height:{}", width, height)
            rotationApi.revertPlayRect(width, height)
        }

    }
}
