/*
 * Supplies the screenshot service with playback context by registering an injector whose methods
 * query the time, video source and playlist services each time they are called. initController
 * itself reads only the screenshot field. Each injector method reads its own lateinit field, so an
 * unassigned one throws UninitializedPropertyAccessException only when the service later calls
 * that method.
 */
package nova.android.screenshotcontroller

import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.util.PlayDataUtil
import nova.android.playlistservice.external.api.IPlaylistServiceApi
import nova.android.screenshotservice.external.api.ScreenShotServiceApi
import nova.android.screenshotservice.external.contract.IScreenShotServiceInjector
import nova.android.timeservice.external.api.TimeServiceApi
import nova.android.videosourceservice.external.api.IVideoSourceService
import nova.android.vnnoxservice.external.api.VnnoxServiceApi

/**
 * 处理component获取数据接口
 */
class ScreenshotServiceController {

    init {
        NRouter.getInstance().inject(this)
    }

    lateinit var mScreenshot: ScreenShotServiceApi

    lateinit var mPalayListService: IPlaylistServiceApi

    lateinit var mTimeService: TimeServiceApi

    lateinit var mVideoSouceService: IVideoSourceService

    lateinit var mVnnoxService: VnnoxServiceApi

    fun initController() {
        mScreenshot.setInjector(object : IScreenShotServiceInjector {
            override fun getTimeZone(): String {
                return mTimeService.getTimeZoneId()
            }

            override fun getVideoSouce(): Int {
                // The reported source is shifted up by one, so a service value of 0 is reported as
                // 1.
                return mVideoSouceService.getVideoSource() + 1
            }

            override fun getCurrentProgramName(): String {
                val playlistInfo = mPalayListService.findExistPlaylistInfo()
                playlistInfo?.let {
                    // No stored playlist, or one without a name, yields an empty string.
                    return it.name ?: ""
                }
                return ""
            }

            override fun getCurrentProgramSource(): Int {
                val playlistInfo = mPalayListService.findExistPlaylistInfo()
                playlistInfo?.let {
                    // The playlist uri is parsed as plan JSON; a missing playlist or an unparsable
                    // plan falls through to 0.
                    val planlist = PlayDataUtil.parsePlanJson(it.uri)
                    planlist?.let { pl ->
                        return pl.source.platform
                    }
                }
                return 0
            }

        })
    }
}
