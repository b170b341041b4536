/*
 * Implements the play component's screen callback binder by handing each incoming call to an
 * injected service, usually returning that service's answer directly or as a JSON string. It also
 * counts how many times each video path is currently playing, through setOrRemovePlayVideo. On
 * RK356X devices a timer task polls a system property. When the property is set, the task probes
 * each counted path with FFProbe and writes the results as JSON to a log file. Injection in init
 * has to happen before systemKernel is read, because the injected fields are lateinit.
 */
package nova.android.playlistcontroller.impl

import android.graphics.Rect

import java.io.File
import java.util.concurrent.TimeUnit

import nova.android.configscreenservice.external.api.IConfigScreen
import nova.android.ffmpegcomponent.external.api.FFProbeManager
import nova.android.ffmpegcomponent.external.bean.MediaInfo
import nova.android.fontcomonent.external.api.IFontApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.Autowired
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.netmangerservice.external.api.INetCheckApi
import nova.android.playcomponent.IScreenCallback
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.playcomponent.external.bean.BasePlayErrorBean
import nova.android.playcomponent.external.bean.PlayErrorBean
import nova.android.playlistcontroller.bean.SensorDataBean
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi
import nova.android.playlistservice.external.api.IPlaylistServiceApi
import nova.android.programtransferservice.external.api.IProgramDownloadApi
import nova.android.sensorservice.external.api.ISensorDatabaseApi
import nova.android.service.playlogservice.external.api.PlayErrorLogServiceApi
import nova.android.service.playlogservice.external.api.PlayLogServiceApi
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.SystemPropertiesProxy

class ScreenCallbackImpl : IScreenCallback.Stub() {
    private val logger = LoggerManager.getRunningLogger("ScreenCallbackImpl")
    private var videoState = "sys.video_tools.state"
    /**
     * Maps a video path to the number of add calls minus remove calls. An entry is dropped when
     * its count reaches zero, so every key has a positive count.
     */
    private val playMediaList = mutableMapOf<String, Int>()
    /**
     * The polling task overwrites this file with the latest probe snapshot.
     */
    private val videoFilePath = "/syslog/logs/" + "/video_tools.json"
    /**
     * Assigned at most once, in init, and only on RK356X.
     */
    private var task: ScheduleTimerExecutor.AbstractFutureTask? = null

    init {
        NRouter.getInstance().inject(this)
        // On RK356X, poll the property and dump media info of the playing videos when it is set
        if (task == null && systemKernel.platform == DeviceType.RK356X.device) {
            task = object : ScheduleTimerExecutor.AbstractFutureTask() {
                override fun execute() {
                    try {
                        // Missing property reads as "false". Writing "false" back right away makes
                        // each request one-shot: one set to true gives one dump, even though the
                        // task runs every second.
                        val value =  SystemPropertiesProxy.getInstance()[videoState,"false"] //sys.video_tools.state
                        if (value.equals("true")) {
                            SystemPropertiesProxy.getInstance()[videoState] = "false"
                            val videoFile = File(videoFilePath)
                            if (!videoFile.exists()) {
                                FileUtils.createEmptyFile(videoFile)
                            } else {
                                logger.debug("videoFilePath exist")
                            }

                            val mediaInfos = mutableListOf<MediaInfo>()
                            // Each distinct path is probed once, whatever its count. Paths whose
                            // probe returns null are logged and left out of the file.
                            val playList: MutableSet<MutableMap.MutableEntry<String, Int>> = playMediaList.entries
                            for (item in playList) {
                                val info = FFProbeManager.getVideoInfo(item.key)
                                if (info != null) {
                                    mediaInfos.add(info)
                                } else {
                                    logger.error("ffProbe error for video path:${item.key}")
                                }
                            }

                            // The false argument means the file holds only the newest list, not an
                            // accumulated history.
                            FileUtils.writeText(JsonUtil.toJsonString(mediaInfos), videoFilePath, false)
                        } else {
                            logger.debug("videoState false")
                        }
                        // Runs on every tick, whether or not a dump was requested.
                        configScreen.checkSaveReceiveCardInfo()
                    } catch (e: Exception) {

                    }
                }
            }
            // First run after 5 seconds, then 1 second after each run finishes.
            ScheduleTimerExecutor.scheduleWithFixedDelay(
                task,
                5L,
                1L, TimeUnit.SECONDS
            )
        } else {
            // Also reached on any non-RK356X platform, since task is still null at this point.
            logger.error("task not null error")
        }
    }

    @Autowired
    lateinit var sensorApi: ISensorDatabaseApi

    @Autowired
    lateinit var playLogServiceApi: PlayLogServiceApi

    @Autowired
    lateinit var playErrorLogServiceApi: PlayErrorLogServiceApi

    @Autowired
    lateinit var configScreen: IConfigScreen

    @Autowired
    lateinit var playerApi: IPlayerApi

    @Autowired
    lateinit var systemKernel: ISystemKernelInfoApi

    @Autowired
    lateinit var globalSpotsApi: IGlobalSpotsServiceApi

    @Autowired
    lateinit var playlistService: IPlaylistServiceApi

    @Autowired
    lateinit var fontApi: IFontApi

    @Autowired
    lateinit var netCheckApi: INetCheckApi

    @Autowired
    lateinit var programDownloader: IProgramDownloadApi

    override fun reportPlayerWaring(
        programId: String,
        mediaId: String,
        errorType: Int,
        info: String
    ): Boolean {
        // Wraps the single warning in a one-element list for the error log. The method returns
        // true whatever the log call does.
        playErrorLogServiceApi.errorLog(PlayErrorBean(programId,mediaId,
            mutableListOf(BasePlayErrorBean(errorType, info))))
        return true
    }

    override fun sendPlayLog(playLogPath: String) {
        playLogServiceApi.notifyPlayLogChanged(playLogPath)
    }

    override fun setSpotState(state: Int) {
        globalSpotsApi.setState(state)
    }

    override fun isSyncPlay(): Boolean {
        return playerApi.getSyncPlay()
    }

    override fun getMachineType(): String? {
        return systemKernel.platform
    }

    override fun getProductName(): String? {
       return systemKernel.productNameForInside
    }

    override fun startPlayer() {
       logger.debug("startPlayer")
       playlistService.startPlayer()
    }

    override fun getDisplayRect(): Rect? {
       return playerApi.getPlaySize()
    }

    override fun getRTMedia(): String {
        // Sensor IDs fill the constructor in the order 1–5, 7, 8, 9, 6, 10–19, so the ninth
        // argument holds sensor 6. Reordering these arguments changes which JSON field each value
        // lands in.
        val list = SensorDataBean(
            sensorApi.getSensorValueFromDb(1),
            sensorApi.getSensorValueFromDb(2),
            sensorApi.getSensorValueFromDb(3),
            sensorApi.getSensorValueFromDb(4),
            sensorApi.getSensorValueFromDb(5),
            sensorApi.getSensorValueFromDb(7),
            sensorApi.getSensorValueFromDb(8),
            sensorApi.getSensorValueFromDb(9),
            sensorApi.getSensorValueFromDb(6),
            sensorApi.getSensorValueFromDb(10),
            sensorApi.getSensorValueFromDb(11),
            sensorApi.getSensorValueFromDb(12),
            sensorApi.getSensorValueFromDb(13),
            sensorApi.getSensorValueFromDb(14),
            sensorApi.getSensorValueFromDb(15),
            sensorApi.getSensorValueFromDb(16),
            sensorApi.getSensorValueFromDb(17),
            sensorApi.getSensorValueFromDb(18),
            sensorApi.getSensorValueFromDb(19),
        )

        // An empty string stands in when serialization yields null.
        return JsonUtil.toJsonString(list)?:""
    }

    override fun updateCheckError(ret: Int) {
        programDownloader.reportCheckError(ret)
    }

    override fun getMediaInfo(path: String?): String? {
        val mediaInfo = FFProbeManager.getVideoInfo(path)
        // Any missing probe data becomes 0. Duration is truncated to whole seconds before scaling:
        // 12.7 becomes 12 and then 12000, so fractions of a second are lost.
        val mediaInfoBean = nova.android.playlistcontroller.bean.MediaInfo(
            mediaInfo?.video?.width?.toInt() ?: 0,
            mediaInfo?.video?.height?.toInt() ?: 0,
            (mediaInfo?.video?.duration?.toFloat() ?: 0).toInt() * 1000
        )
        return JsonUtil.toJsonString(mediaInfoBean)
    }

    /**
     * Synchronized so concurrent binder calls do not lose count updates.
     */
    @Synchronized
    override fun setOrRemovePlayVideo(path: String?, isAdd: Boolean) {
        if (path == null) return
        if (isAdd) {
            if (playMediaList.containsKey(path)) {
                // Example: adding a path twice gives 2, and one remove leaves 1.
                playMediaList[path] = playMediaList[path]!! + 1
            } else {
                playMediaList[path] = 1
            }
        } else {
            if (playMediaList.containsKey(path)) {
                playMediaList[path] = playMediaList[path]!! - 1
                // A second remove brings the count to 0 and deletes the entry, so the polling task
                // stops probing that path.
                if (playMediaList[path] == 0) {
                    playMediaList.remove(path)
                }
            } else {
                // Removing a path that is not counted only logs; it never goes negative.
                logger.debug("no path error")
            }
        }
    }

    /**
     * Returns the JSON of the first custom font whose name matches exactly. It returns "" on no
     * match, on null serialization, or if any exception is thrown while fetching fonts.
     */
    override fun getFontType(name: String): String {
        try {
            val fontsBean = fontApi.getCustomFonts()
            val fonts = fontsBean.fonts
            for (i in fonts) {
                if (i.name == name) return JsonUtil.toJsonString(i)?:""
            }
        } catch (e: Exception) {
            return ""
        }
        return ""
    }

    override fun isNetOpen(): Boolean {
        // Reports the result of the network service's ping.
        return netCheckApi.ping()
    }
}
