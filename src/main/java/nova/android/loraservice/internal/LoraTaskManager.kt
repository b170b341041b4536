/*
 * Runs LoRa sync from one stored config. initTask cancels any running send tasks and keeps the new
 * config. If the config passes checkParam, it either starts LoraTransceiver as master and
 * schedules periodic control and sensor sends, or starts it as slave with LoraControllerManager as
 * the receiver. Both send tasks read mLoraSyncInfo on every run and hold no copy of their own, so
 * the latest initTask call decides what they send. The tasks run on ScheduleTimerExecutor and are
 * cancelled by initTask and by release, which also closes the transceiver.
 */
package nova.android.loraservice.internal

import java.util.concurrent.TimeUnit

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.loraservice.external.api.ILoraServiceInjector
import nova.android.loraservice.external.bean.LoraModeBean
import nova.android.loraservice.external.bean.LoraSyncInfoBean
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.BitConverter

object LoraTaskManager {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("LoraTaskManager")

    private var mSendControlTask: SendControlTask? = null

    private var mSendSensorTask: SendSensorTask? = null

    /**
     * Shared with both nested tasks, which read it on every run. It can hold a config that failed
     * checkParam, but then initTask has already cancelled the tasks.
     */
    private var mLoraSyncInfo: LoraSyncInfoBean? = null

    var mLoraServiceInjector: ILoraServiceInjector? = null

    /**
     * The running send tasks are cancelled first; the config is stored even when it fails
     * checkParam, and only a config that passes starts new tasks.
     */
    fun initTask(loraSyncInfo: LoraSyncInfoBean?) {
        cancelSendControlDataTask()
        cancelSendSensorDataTask()
        mLoraSyncInfo = loraSyncInfo
        // A null config skips everything after the cancels, so initTask(null) only stops the send
        // tasks and clears the stored config.
        loraSyncInfo.takeIf { it != null }?.takeIf { checkParam(it) }?.let {
            when (it.mode) {
                LoraModeBean.MASTER -> {
                    LoraTransceiver.startMaster(9600)
                    // Control packets go out only when time, brightness or volume sync is on. For
                    // example, a master config with only isEnvironmentalMonitoring set gets the
                    // sensor task alone.
                    if (it.regulation.isTimeEnable || it.regulation.isBrightnessEnable || it.regulation.isVolumeEnable) {
                        startSendControlDataTask()
                    } else {
                        mLogger.info("MASTER timeEnable & brightnessEnable & volumeEnable is not need synchronize")
                    }
                    if (it.regulation.isEnvironmentalMonitoring) {
                        startSendSensorDataTask()
                    } else {
                        mLogger.info("MASTER isEnvironmentalMonitoring is not need synchronize")
                    }
                }
                LoraModeBean.SLAVE -> {
                    // A slave only listens, so any one of the four flags is enough to start
                    // receiving.
                    if (it.regulation.isTimeEnable || it.regulation.isBrightnessEnable || it.regulation.isVolumeEnable || it.regulation.isEnvironmentalMonitoring) {
                        startReceiveDataTask()
                    } else {
                        mLogger.error("SLAVE timeEnable & brightnessEnable & volumeEnable & isEnvironmentalMonitoring is not synchronize")
                    }
                }
                else -> {
                    mLogger.error("the lora mode is error, mode = {}", it.mode)
                }
            }
        }
    }

    fun release() {
        cancelSendControlDataTask()
        cancelSendSensorDataTask()
        LoraTransceiver.close()
    }

    /**
     * Returns true only when the config is enabled, groupId is non-empty, mode and regulation are
     * set, and at least one of the four sync flags is on. The when yields true at the first flag
     * it finds set.
     */
    private fun checkParam(loraSyncInfo: LoraSyncInfoBean): Boolean {
        return loraSyncInfo.enable
                && loraSyncInfo.groupId.isNotEmpty()
                && loraSyncInfo.mode != null
                && loraSyncInfo.regulation != null
                && when {
            loraSyncInfo.regulation.isTimeEnable -> true
            loraSyncInfo.regulation.isBrightnessEnable -> true
            loraSyncInfo.regulation.isVolumeEnable -> true
            loraSyncInfo.regulation.isEnvironmentalMonitoring -> true
            else -> false
        }
    }

    private fun startSendControlDataTask() {
        mLogger.debug("startSendControlDataTask")
        mSendControlTask = SendControlTask().apply {
            // Runs once at once, then every minute at a fixed rate, so runs are spaced from their
            // start times.
            ScheduleTimerExecutor.scheduleAtFixedRate(this, 0, 1, TimeUnit.MINUTES)
        }
    }

    private fun cancelSendControlDataTask() {
        val task = mSendControlTask
        if (task != null) {
            // A task that is no longer alive is only logged. The field is not cleared in either
            // branch.
            if (ScheduleTimerExecutor.isAlive(task)) {
                mLogger.debug("cancelSendControlDataTask")
                ScheduleTimerExecutor.cancelTask(task, true)
            } else {
                mLogger.debug("SendControlDataTask is not alive")
            }
        } else {
            mLogger.info("mSendControlTask is null")
        }
    }

    private fun startSendSensorDataTask() {
        mLogger.debug("startSendSensorDataTask")
        mSendSensorTask = SendSensorTask().apply {
            // Uses a fixed delay, so each run begins one minute after the previous run ends, and
            // that run lasts at least its two 100 ms sleeps.
            ScheduleTimerExecutor.scheduleWithFixedDelay(this, 0, 1, TimeUnit.MINUTES)
        }
    }


    private fun startReceiveDataTask() {
        // Slave mode uses the same baud rate as master and passes LoraControllerManager on as the
        // receiver for parsed data.
        LoraTransceiver.startSlave(9600, LoraControllerManager)
    }

    private fun cancelSendSensorDataTask() {
        val task = mSendSensorTask
        if (task != null) {
            if (ScheduleTimerExecutor.isAlive(task)) {
                mLogger.debug("cancelSendSensorDataTask")
                ScheduleTimerExecutor.cancelTask(task, true)
            } else {
                mLogger.debug("SendSensorDataTask is not alive")
            }
        } else {
            mLogger.info("mSendSensorTask is null")
        }
    }

    /**
     * Reads the shared config on each run, so it always sends the config last passed to
     * initTask.
     */
    class SendControlTask : ScheduleTimerExecutor.AbstractFutureTask("LoraSendControlTask") {
        /**
         * When mLoraSyncInfo is null the run sends nothing and only logs; otherwise one control
         * packet is built, sent and logged as hex.
         */
        override fun execute() {
            mLoraSyncInfo?.let {
                LoraPacketCreator.createControlPacket(it).apply {
                    LoraTransceiver.sendData(this)
                    mLogger.info("send lora ok")
                    mLogger.info("control data = ${BitConverter.toHexString(this)}")
                }
            } ?: mLogger.debug("mLoraSyncInfo is null")
        }
    }

    class SendSensorTask : ScheduleTimerExecutor.AbstractFutureTask("LoraSendSensorTask") {
        override fun execute() {
            mLoraSyncInfo?.let {
                // Sends two sensor packets per run, numbered 1 and 2, each after a 100 ms pause,
                // so a run takes at least 200 ms.
                repeat(2) { index ->
                    Thread.sleep(100)
                    // sensor packet numbers start at 1
                    LoraPacketCreator.createSensorPacket(it, index + 1).apply {
                        LoraTransceiver.sendData(this)
                        mLogger.info("sensor data = ${BitConverter.toHexString(this)}")
                    }
                }
            } ?: mLogger.info("mLoraSyncInfo is null")
        }
    }
}
