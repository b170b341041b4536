package nova.android.splicecontrollers

import java.util.concurrent.TimeUnit
import nova.android.brightnessservice.external.api.BrightnessServiceApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.screenpower.external.api.IScreenPowerServiceApi
import nova.android.spliceservice.external.api.IHdmiSpliceApi
import nova.android.spliceservice.external.bean.HdmiSpliceBean
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.videosourceservice.external.api.IVideoSourceService
import nova.system.sdk.inter.led.external.LedManager

/**
 * HDMI splice of several devices in a chain. The device whose splice is enabled heads the chain:
 * every CHECK_PERIOD it sends the splice data, its brightness and its screen power state to the
 * next device. The other devices receive (HdmiSpliceController), follow and pass the data on; one
 * that hears nothing for five seconds leaves the splice.
 */
object HdmiSpliceManager {
    val mLogger: IBaseLogger = LoggerManager.getRunningLogger("HdmiSpliceManager")

    lateinit var mBrightnessService: BrightnessServiceApi

    lateinit var mScreenPowerService: IScreenPowerServiceApi

    lateinit var mHdmiSplice: IHdmiSpliceApi

    lateinit var mVideoSource: IVideoSourceService

    private var mReceivedCheckTask: HdmiSpliceManagerReceivedPeriodCheckTask? = null

    /**
     * Each period reads the saved splice, then sends splice data, brightness and screen power
     * state; any exception is logged and does not leave this method.
     */
    private val mSendTask = object : ScheduleTimerExecutor.AbstractFutureTask("hdmi_splice_send") {
        override fun execute() {
            try {
                val splice = mHdmiSplice.getHdmiSplice()
                mHdmiSplice.sendSpliceData(
                    mVideoSource.getResolutionWidth(), mVideoSource.getResolutionHeight(), splice.info
                )
                mHdmiSplice.sendBrightness(mBrightnessService.getBrightnessHardwareValue())
                mHdmiSplice.sendScreenPowerState(mScreenPowerService.getScreenPowerState())
            } catch (e: Exception) {
                mLogger.error("send splice data: ", e)
            }
        }
    }

    init {
        // The lateinit services are assigned nowhere else in this object; reading one before it is
        // set throws UninitializedPropertyAccessException.
        NRouter.getInstance().inject(this)
    }

    /**
     * Joins the splice service to the video source, follows FPGA updates and applies the saved
     * splice.
     */
    fun initData() {
        mHdmiSplice.setSpliceInjector(HdmiSpliceManagerSpliceInjector())
        try {
            // A failed registration is only logged, so the saved splice is still applied below.
            LedManager.fpga.registerFpgaUpdateListener(HdmiSpliceManagerFpgaUpdateCallback())
        } catch (e: Exception) {
            mLogger.error("registerFpgaUpdateListener: ", e)
        }
        initHdmiSplice()
    }

    /**
     * Applies the saved splice again, as after start or an FPGA update.
     */
    fun initHdmiSplice() {
        try {
            setHdmiSplice(getHdmiSplice())
        } catch (e: Exception) {
            mLogger.error("initHdmiSplice: ", e)
        }
    }

    fun getHdmiSplice(): HdmiSpliceBean = mHdmiSplice.getHdmiSplice()

    /**
     * An enabled splice makes this device the head of the chain, which only sends; otherwise it
     * listens for the device before it.
     */
    fun setHdmiSplice(splice: HdmiSpliceBean) {
        mLogger.info("setHdmiSplice: $splice")
        mHdmiSplice.setHdmiSplice(splice)
        // Every call cancels the old send and restarts the transceiver, so a switch between head
        // and follower never leaves the old role running.
        ScheduleTimerExecutor.cancelTask(mSendTask)
        mHdmiSplice.stopHdmiTransceiver()
        // The transceiver receives only when this device is not the head.
        mHdmiSplice.startHdmiTransceiver(!splice.enable)
        if (splice.enable) {
            // Initial delay 0: the head sends at once, then every CHECK_PERIOD ms.
            ScheduleTimerExecutor.scheduleAtFixedRate(
                mSendTask, 0, HdmiSpliceController.CHECK_PERIOD, TimeUnit.MILLISECONDS
            )
        }
    }

    /**
     * Called on each splice data received; starts the check that leaves the splice once the data
     * stops.
     */
    @Synchronized
    fun refreshReceivedTime() {
        // Synchronized so two receptions at once cannot schedule two check tasks; a new task first
        // runs a full CHECK_PERIOD after the data that started it.
        val task = mReceivedCheckTask?.takeIf { ScheduleTimerExecutor.isAlive(it) }
            ?: HdmiSpliceManagerReceivedPeriodCheckTask("hdmi_splice_check").also {
                mReceivedCheckTask = it
                ScheduleTimerExecutor.scheduleAtFixedRate(
                    it, HdmiSpliceController.CHECK_PERIOD, HdmiSpliceController.CHECK_PERIOD, TimeUnit.MILLISECONDS
                )
            }
        // Uptime rather than wall clock, so a change of the system time neither triggers nor holds
        // off leaving the splice.
        task.mRefreshTime = android.os.SystemClock.uptimeMillis()
    }
}
