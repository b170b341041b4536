/*
 * Watches a heartbeat: a timer task runs every heartBeatPeriod milliseconds and measures the time
 * since refresh was last called. A gap longer than outOfTime counts as a miss; when misses in a
 * row reach maxIllegalCount, onTimeOut fires once, and the first in-time tick after any miss fires
 * onResume.
 */
package nova.android.networkcomponent

import android.os.SystemClock
import java.util.concurrent.TimeUnit
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

class HeartBeatRecorder(val name: String, val heartBeatPeriod: Long, private val maxIllegalCount: Int = 3, private val outOfTime: Long = (heartBeatPeriod * 1.5).toLong()) {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("HeartBeatRecorder-$name")

    private var recorderTask: ScheduleTimerExecutor.AbstractFutureTask? = null

    /**
     * Set at construction, so if start comes much later the first tick can count as a miss.
     */
    private var refreshTime = SystemClock.elapsedRealtime()

    var outOfTimeListener: HeartBeatOutOfTimeListener? = null

    private var illegalCount = 0

    fun start() {
        if (recorderTask == null) {
            recorderTask = object : ScheduleTimerExecutor.AbstractFutureTask("HeartBeatRecorder-$name") {
                override fun execute() {
                    try {
                        val currentTime = SystemClock.elapsedRealtime()
                        val refreshed: Long
                        synchronized(this@HeartBeatRecorder) {
                            refreshed = currentTime - refreshTime
                        }
                        if (refreshed > outOfTime) {
                            // E.g. period 1000, outOfTime 1500, max 3: with no refresh, onTimeOut
                            // fires on the third tick whose gap exceeds 1500 ms; further misses
                            // push the count past 3 and do not fire again.
                            illegalCount++
                        } else {
                            if (illegalCount != 0) {
                                outOfTimeListener?.onResume()
                            }
                            illegalCount = 0
                        }
                        if (illegalCount == maxIllegalCount) {
                            logger.info("heart beat out of time")
                            outOfTimeListener?.onTimeOut()
                        }
                    } catch (e: Exception) {
                        logger.error("HeartBeatRecorder error", e)
                    }
                }
            }
        }
        // The same task object is kept across stop and start and is scheduled only when not
        // already running.
        if (ScheduleTimerExecutor.isAlive(recorderTask).not()) {
            ScheduleTimerExecutor.scheduleAtFixedRate(recorderTask, heartBeatPeriod, heartBeatPeriod, TimeUnit.MILLISECONDS)
            logger.info("start heartbeat recorder")
        } else {
            logger.info("heartbeat recorder is already started")
        }
    }

    fun stop() {
        logger.info("stop heartbeat recorder")
        // illegalCount is not reset here, so after a restart the count resumes from its previous
        // value.
        ScheduleTimerExecutor.cancelTask(recorderTask)
    }

    @Synchronized
    fun refresh() {
        refreshTime = SystemClock.elapsedRealtime()
    }

    interface HeartBeatOutOfTimeListener {
        fun onTimeOut()
        fun onResume()
    }
}
