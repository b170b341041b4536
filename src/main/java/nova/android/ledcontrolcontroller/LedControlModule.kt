/*
 * On creation, starts blinking the system LED through its brightness file with periodRunning as
 * the period, then schedules a check every periodNetCheck seconds, the first after one period,
 * that calls apply(50) on the network LED when ping succeeds and discard(50) otherwise. The three
 * API fields are lateinit and are filled by NRouter injection in init, so they must be set before
 * onCreate runs. Errors in either LED path are caught and then logged or printed, so they do not
 * escape onCreate or the scheduled task.
 */
package nova.android.ledcontrolcontroller

import java.util.concurrent.TimeUnit

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.netmangerservice.external.api.INetCheckApi
import nova.android.syssettingcomponent.external.api.ISysSettingLedApi
import nova.android.syssettingcomponent.external.api.ISysSettingNetworkLedApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

class LedControlModule : BaseModule() {
    private val periodNetCheck = 30L
    private val periodRunning = 2000L
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("LedControlModule")


    lateinit var ledApi: ISysSettingLedApi

    lateinit var networkLedApi: ISysSettingNetworkLedApi

    lateinit var mNetCheck : INetCheckApi

    init {
        NRouter.getInstance().inject(this)

    }

    override fun onCreate() {
        mLogger.info("onCreate")
        try {
            ledApi.startTwinkleLed("/sys/class/leds/system/brightness", periodRunning)
        } catch (e: Exception) {
            mLogger.error("start runing twinkle failed", e)
        }

        // Periodically reflect network reachability on the network LED
        ScheduleTimerExecutor.scheduleWithFixedDelay(object : ScheduleTimerExecutor.AbstractFutureTask() {
            override fun execute() {
                try {
                    if (mNetCheck.ping()) {
                        networkLedApi.apply(50)
                    } else {
                        networkLedApi.discard(50)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        }, periodNetCheck, periodNetCheck, TimeUnit.SECONDS)
    }

    override fun onDestroy() {

    }
}
