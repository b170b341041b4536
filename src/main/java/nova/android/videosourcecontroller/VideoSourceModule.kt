/*
 * Restores video source handling when the module starts. It moves legacy preference keys into the
 * current keys, registers a listener for HDMI plug and switch broadcasts, and re-applies the
 * stored hdmiFirst flag, source policy, source and output mode. onCreate runs both migrations
 * before initVideoSource, so the policy and hdmiFirst values read there have already been
 * converted. onTimeChangedInLongTerm and onResolutionChanged are entry points for outside callers:
 * one restarts the policy schedule, the other pushes a new resolution to LCD or receiver hardware.
 */
package nova.android.videosourcecontroller

import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nova.android.broadcastcomponent.receiver.ReceiverListener
import nova.android.commonlibrary.bean.Source
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.hardwarelibrary.external.api.ISenderManager
import nova.android.hwmonitorcomponent.external.api.HWMonitorInjector
import nova.android.hwmonitorcomponent.external.api.IHwMonitor
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.softspacecomponent.external.api.ILcdScreenApi
import nova.android.spliceservice.external.contract.ISubBoardControllerInject
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.SystemPropertiesProxy
import nova.android.videosourcecontroller.VideoSourceAncientController.Companion.ThePolicyForCompatibleAncient
import nova.android.videosourcecontroller.VideoSourceAncientController.Companion.convertTheAlienPolicyToTheNormal
import nova.android.videosourceservice.external.api.IVideoSourceService
import nova.android.videosourceservice.external.bean.VideoControlInfo
import nova.android.videosourceservice.external.bean.VideoSourcePolicy
import nova.system.sdk.inter.vndk.VndkManager

class VideoSourceModule : BaseModule() {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("VideoSourceModule")

    /**
     * onCreate and the later callbacks read these lateinit fields without checks, so they must be
     * assigned before use; reading one that is still unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSysFile: ISysSettingFileOperateApi
    lateinit var mDb: ISharedPreference

    lateinit var mReceiverManger: IReceiverManager

    lateinit var mLcdScreenApi: ILcdScreenApi

    lateinit var mIHwMonitor: IHwMonitor

    lateinit var mVideoSource: IVideoSourceService


    /**
     * Registered in initVideoSource and unregistered in onDestroy, so its registration lasts for
     * the module's lifetime.
     */
    private val mVideoSourceChangeReceiver = VideoSourceChangeBroadcastReceiver()

    lateinit var mSenderManager: ISenderManager
    lateinit var subBoardInjector: ISubBoardControllerInject

    /**
     * Holds 15000 ms and serves only as the delay before the EDID status check in onCreate.
     */
    val ONE_SECOND = 15 * 1000L

    override fun onCreate() {
        NRouter.getInstance().inject(this)
        // Runs outside the try, so the hardware monitor gets its videoSource provider even when a
        // later step throws NovaException.
        initInjector()
        try {
            convertOldDBToNewField()
            convertVnnoxOldJobPolicyToDB()
            // Registers a SubBoardVideoController with subBoardInjector under the key 4.
            subBoardInjector.inject(4, SubBoardVideoController())
            initVideoSource()
            initVideoSourceOutputMode()
            // The coroutine runs in GlobalScope and is not tied to the module's lifetime. The
            // surrounding try covers only the launch, not the exceptions thrown later inside the
            // coroutine.
            GlobalScope.launch {
                delay(ONE_SECOND)
                // After the delay, the source reported by the display is saved only when no EDID
                // status bean exists yet, so an existing bean is never overwritten.
                if (mVideoSource.getEdidStatusBean() == null) {
                    mVideoSource.saveRefreshEdidStatusBean(VndkManager.getDisplay().getSystemSource(0))
                }
            }
            // Publishes the current source as a string property; for example, source 1 becomes
            // "1". A NovaException in any earlier step skips this line and all later ones.
            SystemPropertiesProxy.getInstance().set("video_source", mVideoSource.getVideoSource().toString())
        } catch (e: NovaException) {
            mLogger.error("onCreate: ", e)
        }
    }

    override fun onDestroy() {
        mVideoSourceChangeReceiver.unregisterReceiver()
    }

    fun onTimeChangedInLongTerm() {
        try {
            // Cancelling before starting makes the policy schedule restart from the new system
            // time instead of running twice.
            mVideoSource.cancelVideoSourcePolicy()
            mVideoSource.startVideoSourcePolicy()
        } catch (e: NovaException) {
            mLogger.error("onTimeChangedInLongTerm exception: ", e)
        }
    }

    fun onResolutionChanged(type: Int, width: Int, height: Int) {
        mLogger.info("onResolutionChanged width = $width , height = $height")
        // LCD devices store the size and show the refresh window for 3 seconds. TCC70 devices
        // write the width and height to receiver 0, index 0. All other device types only log the
        // change.
        if (ConfigurationManager.isDeviceMatch(DeviceType.LCD)) {
            mLcdScreenApi.setLcdScreenWidth(width)
            mLcdScreenApi.setLcdScreenHeight(height)

            mLogger.debug("onResolutionChanged: show window")
            RefreshFloatWindowManager.getInstance().show()
            ScheduleTimerExecutor.schedule(object : ScheduleTimerExecutor.AbstractFutureTask() {
                override fun execute() {
                    mLogger.debug("onResolutionChanged: dismiss window")
                    RefreshFloatWindowManager.getInstance().dismiss()
                }
            }, 3, TimeUnit.SECONDS)
        } else if (ConfigurationManager.isDeviceMatch(DeviceType.TCC70)) {
            mReceiverManger.setResolutionWidth(0, 0.toShort(), width)
            mReceiverManger.setResolutionHeight(0, 0.toShort(), height)
        }

    }

    //初始化hdmi监控
    private fun initVideoSource() {
        mVideoSourceChangeReceiver.registerReceiver(object : ReceiverListener {
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    when (intent.action) {
                        "nova.android.hdmi.plugin" -> {
                            mLogger.info("initVideoSource: hdmi plugin")
                            // A plug-in event switches to source 1 when HDMI is preferred. When
                            // source 1 is already selected, it re-applies source 1.
                            if (mVideoSource.isHdmiFirst() || mVideoSource.getVideoSource() == 1) {
                                mVideoSource.setVideoSource(1, Source(Source.TYPE_NOVA, Source.PLATFORM_SELF))
                            }
                        }
                        "nova.android.hdmi.plugout" -> {
                            mLogger.info("initVideoSource: hdmi plugout")
                            // A plug-out event returns to source 0 only in hdmiFirst mode, so a
                            // manually chosen source 1 is left as it is.
                            if (mVideoSource.isHdmiFirst()) {
                                mVideoSource.setVideoSource(0, Source(Source.TYPE_NOVA, Source.PLATFORM_SELF))
                            }
                        }
                        "com.android.hdmi.switch" -> {
                            val videoSource = mVideoSource.getVideoSource()
                            // Toggles between the two known sources, 0 to 1 and 1 to 0. Any other
                            // stored value is only logged.
                            when (videoSource) {
                                0 -> {
                                    mLogger.info("video source change broadcast,switch to 1")
                                    mVideoSource.setVideoSource(1, Source(Source.TYPE_NOVA, Source.PLATFORM_SELF))
                                }
                                1 -> {
                                    mLogger.info("video source change broadcast,switch to 0")
                                    mVideoSource.setVideoSource(0, Source(Source.TYPE_NOVA, Source.PLATFORM_SELF))
                                }
                                else -> mLogger.error("video source is not correct")
                            }
                        }
                    }
                } catch (e: NovaException) {
                    mLogger.error("initVideoSource: error = $e")
                }
            }
        })
        //hdmi输出模式优先
        val hdmiFirst = mVideoSource.isHdmiFirst()
        if (hdmiFirst) {
            mVideoSource.setHdmiFirst(true)
        } else {
            //开机启动策略类
            mVideoSource.getVideoSourcePolicy()?.let {
                // The policy starts only when HDMI is not preferred and enable is exactly true; a
                // null enable counts as off.
                if (it.enable == true) {
                    mVideoSource.startVideoSourcePolicy()
                }
            }
        }
        // Only on SDK level 22, the stored source is applied again. If that source is unsupported,
        // audio is set to 1 instead.
        if (Build.VERSION.SDK_INT == 22) {
            try {
                mVideoSource.setVideoSource(mVideoSource.getVideoSource())
            } catch (e: NovaUnsupportedException) {
                mLogger.error("initVideoSource: $e")
                mSenderManager.setAudio(1)
            }
        }
    }

    /**
     * Runs only while the legacy videoSwitchMode key exists. Because that key is removed last, the
     * migration runs once. Mode 2 maps to an enabled policy and mode 0 maps to hdmiFirst. For
     * example, mode 1 with videoOutputType 0 gives videoSource 0, a disabled policy and hdmiFirst
     * false.
     */
    private fun convertOldDBToNewField() {
        val switchMode = mDb.getInt("videoSwitchMode", -1)
        if (switchMode != -1) {
            val videoSource = mDb.getInt("videoOutputType", -1)
            if (videoSource != -1) {
                mLogger.info("videoOutputType convert to videoSource = $videoSource")
                mDb.saveInt("videoSource", videoSource)
                mDb.remove("videoOutputType")
                mDb.remove("videoOutputManualType")
            }
            val videoControlInfo = mDb.getJsonBean("videoTimingPolicy", VideoControlInfo::class.java)
            if (videoControlInfo != null) {
                val videoSourcePolicy = VideoSourcePolicy(enable = switchMode == 2, source = videoControlInfo.source, conditions = videoControlInfo.conditions)
                mDb.saveJsonBean("videoPolicy", videoSourcePolicy)
                mLogger.info("videoTimingPolicy = ${JsonUtil.toJsonString(videoControlInfo)} convert to videoPolicy = $videoSourcePolicy")
            }
            // The legacy timing key is removed even when it held no parsable bean.
            mDb.remove("videoTimingPolicy")
            mLogger.info("videoSwitchMode convert to hdmiFirst = ${switchMode == 0}")
            mDb.saveBoolean("hdmiFirst", switchMode == 0)
            mDb.remove("videoSwitchMode")
        }
    }

    /**
     * Runs only while the server flag is set. The policy file is deleted before it is parsed. Both
     * flag keys are removed only when the conversion produces a policy, so they stay set if
     * parsing or conversion returns null.
     */
    private fun convertVnnoxOldJobPolicyToDB() {
        if (mDb.getBoolean("is_video_output_switch_server", false)) {
            mLogger.debug("convertVnnoxOldJobPolicyToDB")
            val relativePath = mDb.getString("cloud_video_output_switch_path")
            if (!relativePath.isNullOrEmpty()) {
                val policy = FileUtils.readStringFromFile(relativePath)
                FileUtils.deleteFileOrDirectory(relativePath)
                val aliens = JsonUtil.fromJson(policy, ThePolicyForCompatibleAncient::class.java)
                if (aliens != null) {
                    val videoSourcePolicy = convertTheAlienPolicyToTheNormal(aliens)
                    if (videoSourcePolicy != null) {
                        mDb.saveJsonBean("videoPolicy", videoSourcePolicy)
                        mDb.remove("is_video_output_switch_server")
                        mDb.remove("cloud_video_output_switch_path")
                    }
                }
            }
        }
    }

    //初始化视频输出模式
    private fun initVideoSourceOutputMode() {
        // Reads the stored output mode and applies it again, so the hardware matches the saved
        // setting at startup.
        mVideoSource.setVideoSourceOutputMode(mVideoSource.getVideoSourceOutputMode())
    }

    private fun initInjector() {
        // The getter queries the service on every read, so the monitor always sees the current
        // source rather than a copy taken at startup.
        mIHwMonitor.setInjector(object : HWMonitorInjector {
            override val videoSource: Int
                get() = mVideoSource.getVideoSource()
        })
    }
}
