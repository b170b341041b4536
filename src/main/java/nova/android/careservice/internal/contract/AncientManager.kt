/*
 * Runs a periodic HTTP heartbeat against the care backend and routes its replies to receivers
 * registered per sync type. startHttpHeartBeat schedules heartBeatTask every heartBeatPeriod
 * seconds and starts heartBeatRecorder. Each successful reply refreshes the recorder and goes to
 * executeAncientCommand, which builds a CareRequestContext for every entry that needs syncing and
 * hands it to the receiver stored by inject. The recorder reports a missed window and its recovery
 * to CareManager.onCareChange with 4 and 5. requestApi is lateinit, so the task throws if it is
 * unset when it runs.
 */
package nova.android.careservice.internal.contract

import android.util.SparseArray
import java.util.concurrent.TimeUnit
import nova.android.careservice.external.bean.CareHeartBeatParam
import nova.android.careservice.external.bean.CareHeartBeatResult
import nova.android.careservice.external.bean.SyncSummary
import nova.android.careservice.external.contract.CareAncientControlReceiver
import nova.android.careservice.external.contract.CareContract
import nova.android.careservice.external.contract.CareRequestContext
import nova.android.cloudcomponent.external.api.ICareRequestApi
import nova.android.commonlibrary.ResultListener
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.networkcomponent.HeartBeatRecorder
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

object AncientManager {

    init {
        NRouter.getInstance().inject(this)
    }

    lateinit var requestApi: ICareRequestApi

    internal val logger = LoggerManager.getRunningLogger("CareAncientManager")

    /**
     * Keyed by sync type code. Calling inject again with the same type replaces the earlier
     * receiver, and executeBusinessSync skips a type that has no receiver.
     */
    private val syncTypes = SparseArray<CareAncientControlReceiver>()
    /**
     * This is in seconds. It sets both the schedule delay and the recorder window, so 15 becomes
     * 15 * 1000 = 15000 ms for the recorder.
     */
    private val heartBeatPeriod = 15L
    private const val PATH_HEART_BEAT = "api/index/heartbeat"


    fun inject(receiver: CareAncientControlReceiver, syncType: Int) {
        syncTypes.put(syncType, receiver)
    }

    private fun executeBusinessSync(context: CareRequestContext) {
        // A receiver's exception is caught here, so the forEach in executeAncientCommand still
        // reaches the remaining entries.
        try {
            syncTypes[context.type]?.onReceive(context)
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("ancient care request failed", e)
        }
    }

    fun executeAncientCommand(ancientCommand: CareHeartBeatResult) {
        when (ancientCommand.result) {
            CareContract.HEART_BEAT_SUCCEED -> {
                ancientCommand.SyncInfos?.iterator()?.forEach {
                    // IsSync 1 and 2 both trigger a sync, and only 2 passes true as the context's
                    // third argument. Any other value, including 0, is just logged.
                    if (it.IsSync == 1 || it.IsSync == 2) {
                        logger.debug("config(${it.Type}) need to synchronize")
                        // The sn from the reply wins. Without it the code falls back to the "care"
                        // cloud identifier, then to an empty string.
                        executeBusinessSync(
                            CareRequestContext(
                                ancientCommand.sn ?: CareManager.innerCloudApi.getCloudInfo("care")?.cloudIdentifier ?: "",
                                it.Type,
                                it.IsSync == 2
                            )
                        )
                    } else {
                        logger.debug("config(${it.Type}) no need to synchronize")
                    }
                }
            }
            CareContract.SCREEN_NOT_EXIST -> {
                CareManager.unBind()
            }
            else -> {
                logger.info("http heartbeat error: ${ancientCommand.result}")
            }
        }
    }

    private val heartBeatTask = object : ScheduleTimerExecutor.AbstractFutureTask() {
        override fun execute() {
            // The body carries the cloud identifier, the time in whole seconds as a string
            // (12345678 ms gives "12345"), the software version and two summaries. The summaries
            // hold the last update times of the spot-inspection and brightness configs, or "0"
            // when no injector or time is available.
            requestApi.requestAsync(PATH_HEART_BEAT, "post", CareHeartBeatParam(
                CareManager.innerCloudApi.getCloudInfo("care")?.cloudIdentifier ?: "",
                (System.currentTimeMillis() / 1000).toString(),
                CareManager.versionApi.getSoftwareVersion(),
                arrayOf(
                    SyncSummary(CareManager.getCareInjector()?.getSpotInspectionUpdatedTime() ?: "0", CareContract.PERIOD_SPOT_INSPECTION_CONFIG),
                    SyncSummary(CareManager.getCareInjector()?.getBrightnessUpdatedTime()?.toString() ?: "0", CareContract.BRIGHTNESS_CONFIG)
                ).toList()
            ), object : ResultListener<CareHeartBeatResult> {
                override fun onSuccess(data: CareHeartBeatResult?) {
                    // Only onSuccess refreshes the recorder, so a run of onError replies lets it
                    // time out. A null body still counts as a refresh, even though no command runs
                    // for it.
                    heartBeatRecorder.refresh()
                    data?.let { executeAncientCommand(it) }
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    logger.info("http heartbeat error: $errorCode, $errorDetail")
                }
            })
        }
    }

    /**
     * The recorder is built on first access, either from startHttpHeartBeat or from a success
     * callback.
     */
    private val heartBeatRecorder: HeartBeatRecorder by lazy {
        HeartBeatRecorder("AncientCare", heartBeatPeriod * 1000).apply {
            outOfTimeListener = object : HeartBeatRecorder.HeartBeatOutOfTimeListener {
                override fun onTimeOut() {
                    logger.info("http heartbeat out of time")
                    CareManager.onCareChange(4)
                }

                override fun onResume() {
                    CareManager.onCareChange(5)
                }

            }
        }
    }

    fun startHttpHeartBeat() {
        // This guard keeps the same task from being scheduled twice. The initial delay of 0 sends
        // the first heartbeat at once.
        if (!ScheduleTimerExecutor.isAlive(heartBeatTask)) {
            ScheduleTimerExecutor.scheduleWithFixedDelay(
                heartBeatTask,
                0L,
                heartBeatPeriod,
                TimeUnit.SECONDS
            )

            heartBeatRecorder.start()

        } else {
            logger.info("http heartbeat already started")
        }
    }

    fun stopHttpHeartBeat() {
        ScheduleTimerExecutor.cancelTask(heartBeatTask, true)
    }



}
