/*
 * Runs a periodic HTTP heartbeat and turns each successful reply's refresh flags into named
 * commands for registered receivers. A single fixed-delay task posts to a path picked from the
 * shared channel value. On success it refreshes the heartbeat recorder and passes the reply to
 * executeAncientCommand. Two specific error codes unbind instead. Receivers are registered by type
 * string into one dispatcher for immediate commands and another for policy commands, and every
 * request carries the current channel.
 */
package nova.android.vnnoxservice.internal.ancient

import java.util.concurrent.TimeUnit

import nova.android.commonlibrary.ResultListener
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.networkcomponent.HeartBeatRecorder
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.vnnoxservice.external.bean.HeartbeatRefresh
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver
import nova.android.vnnoxservice.external.contract.VnnoxRequestContext
import nova.android.vnnoxservice.internal.contract.VnnoxManager

internal object AncientManager {

    /**
     * SUCCESS is sent as the accepted statusCode. The other two codes are the only errors that
     * lead to unbinding.
     */
    private const val SUCCESS = 10000
    private const val CURRENT_PLAY_NOT_BINDING_OR_NOT_EXIST = 10302
    private const val INCONFORMITY_OR_UNBINDING = 10304

    private val PATH_HEART_BEAT : String = "/Rest/heartbeat"
    private val PATH_EMERGENCY_HEARTBEAT : String = "/Rest/emergencyHeartbeat"
    private val heartBeatPeriod: Long = 15
    /**
     * Shared mutable state, read by the path getter on every heartbeat run and by every request
     * built below. It starts at 1, the regular heartbeat path.
     */
    private var channel = 1

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("VnnoxAncientManager")

    private val commonDispatcher = AncientCommonDispatcher()
    private val jobDispatcher = AncientJobDispatcher()

    /**
     * Checks every heartbeat period (15 * 1000 = 15000 ms); a timeout is reported only when three
     * checks in a row find no successful response for 1.5 periods (22500 ms).
     */
    private val heartBeatRecorder: HeartBeatRecorder by lazy {
        // The recorder takes the period in milliseconds: 1000 * 15 = 15000.
        HeartBeatRecorder("AncientVnnox", 1000 * heartBeatPeriod).apply {
            outOfTimeListener = (object : HeartBeatRecorder.HeartBeatOutOfTimeListener {
                override fun onTimeOut() {
                    logger.info("http heartbeat out of time")
                    // heartbeat timed out
                    VnnoxManager.onVnnoxChange(4)
                }

                override fun onResume() {
                    // heartbeat resumed
                    VnnoxManager.onVnnoxChange(5)
                }
            })
        }
    }

    /**
     * One task instance is reused for every schedule, which is what lets startHttpHeartBeat detect
     * an already running heartbeat through isAlive.
     */
    private val heartBeatTask = object : ScheduleTimerExecutor.AbstractFutureTask() {
        override fun execute() {
            // path is re-evaluated on each run, so a channel change takes effect at the next
            // heartbeat without rescheduling.
            VnnoxManager.requestApi.requestAsync(
                path,
                "post",
                mapOf("statusCode" to intArrayOf(SUCCESS)),
                object : ResultListener<HeartbeatRefresh>{
                    override fun onSuccess(data: HeartbeatRefresh?) {
                        // The recorder is refreshed before the body is checked, so a success reply
                        // with a null body still counts as a live heartbeat.
                        heartBeatRecorder.refresh()
                        data?.apply {
                            executeAncientCommand(this)
                        }
                    }

                    override fun onError(errorCode: Int, errorDetail: String?) {
                        when (errorCode) {
                            // Only these two codes trigger unBind; any other error is just logged
                            // and the schedule keeps running.
                            CURRENT_PLAY_NOT_BINDING_OR_NOT_EXIST,
                            INCONFORMITY_OR_UNBINDING -> {
                                logger.info("http heartbeat, unbind: $errorCode, $errorDetail")
                                VnnoxManager.unBind()
                            }
                            else -> {
                                logger.info("http heartbeat error: $errorCode, $errorDetail")
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * The object initializer runs on first access, so the job controller is registered for both
     * refresh types before any heartbeat can dispatch commands.
     */
    init {
        AncientJobController().apply {
            injectImmediateCommand(this, this.typeJobRefresh)
            injectImmediateCommand(this, this.typeImmediatelyJobRefresh)
        }
    }

    fun injectImmediateCommand(receiver: VnnoxAncientControlReceiver, refreshType: String) {
        logger.info("inject immediate command: $refreshType")
        commonDispatcher.inject(refreshType, receiver)
    }

    fun injectPolicyCommand(receiver: VnnoxAncientControlReceiver, jobType: String) {
        logger.info("inject policy command: $jobType")
        jobDispatcher.inject(jobType, receiver)
    }

    fun executeImmediateCommand(immediateCommand: String, data: String? = null) {
        logger.info("execute immediate command: $immediateCommand")
        // Immediate commands build their context with true, while executePolicyCommand passes
        // false; both use the channel current at call time.
        commonDispatcher.dispatch(
            AncientRequest(VnnoxRequestContext(immediateCommand, channel, true), data),
            true
        )
    }

    fun executePolicyCommand(policyType: String, data: String?) {
        logger.info("execute policy: $policyType, $data")
        jobDispatcher.dispatch(
            AncientRequest(VnnoxRequestContext(policyType, channel, false), data),
            true
        )
    }

    fun executeAncientCommand(ancientCommand: HeartbeatRefresh) {
        // Each flag is tested on its own, so one reply can fire several commands in this fixed
        // order. For example, isConfRefresh and screenshot both true dispatch "isConfRefresh" and
        // then "screenshot".
        if (ancientCommand.isJobRefresh)
            executeImmediateCommand("isJobRefresh")
        if (ancientCommand.isImmediatelyJobRefresh)
            executeImmediateCommand("isImmediatelyJobRefresh")
        if (ancientCommand.isConfRefresh)
            executeImmediateCommand("isConfRefresh")
        if (ancientCommand.isPlanRefresh)
            // Only the plan refresh carries data: a JSON object holding isSupportMd5Checkout and
            // planMd5.
            executeImmediateCommand("isPlanRefresh", JsonUtil.toJsonString(
                mapOf(
                    "isSupportMd5Checkout" to ancientCommand.isSupportMd5Checkout,
                    "planMd5" to ancientCommand.planMd5
                )
            ))
        // A null flag skips all three of the time-zone and screenshot checks.
        ancientCommand.flag?.apply {
            if (this.getTimeZone)
                executeImmediateCommand("getTimeZone")
            if (this.setTimeZone)
                executeImmediateCommand("setTimeZone")
            if (this.screenshot)
                executeImmediateCommand("screenshot")
        }
    }

    fun startHttpHeartBeat(channel: Int) {
        this.channel = channel
        // A repeated start call only updates channel and logs. The recorder is started only
        // together with a new schedule, and the 0 initial delay sends the first heartbeat at once.
        if (!ScheduleTimerExecutor.isAlive(heartBeatTask)) {
            ScheduleTimerExecutor.scheduleWithFixedDelay(
                heartBeatTask,
                0L,
                heartBeatPeriod,
                TimeUnit.SECONDS
            )
            heartBeatRecorder.start()
        }else{
            logger.info("http heartbeat already started")
        }
    }

    fun stopHttpHeartBeat() {
        ScheduleTimerExecutor.cancelTask(heartBeatTask, true)
    }

    // channel 1 uses the regular heartbeat, any other channel the emergency one
    private val path : String
        get() = if(channel == 1){
            PATH_HEART_BEAT
        }else{
            PATH_EMERGENCY_HEARTBEAT
        }

    /**
     * Changes only the shared channel, which switches the heartbeat path and the channel of later
     * requests.
     */
    fun updateChannel(channel: Int) {
        this.channel = channel
    }
}
