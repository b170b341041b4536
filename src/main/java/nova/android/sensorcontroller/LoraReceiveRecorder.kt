/*
 * Watches that refresh times keep arriving. A timer task runs checkIllegal every period and counts
 * consecutive checks where the last refresh is older than one period. Once that count reaches the
 * limit, it notifies the listener. refresh must be given SystemClock.uptimeMillis times, since
 * checkIllegal compares against that clock.
 */
package nova.android.sensorcontroller

import android.os.SystemClock

import java.util.concurrent.TimeUnit

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

class LoraReceiveRecorder(
    period: Long,
    illegalCount: Int,
    listener: IllegalListener
) {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("LoraReceiveRecorder")
    private val mPeriod: Long = period
    private val mIllegalCount: Int = illegalCount
    private val mIllegalListener: IllegalListener = listener
    private var mCurrentIllegalCount = 0
    private var mRefreshTime: Long = 0
    private var mRecorderTask: RecorderTask? = null

    fun startRecorder() {
        // Cancels any earlier task first, so restarting never leaves two timers running the check.
        stopRecorder()
        mRecorderTask = RecorderTask()
        ScheduleTimerExecutor.scheduleAtFixedRate(
            mRecorderTask,
            0,
            mPeriod,
            TimeUnit.MILLISECONDS
        )
    }

    fun refresh(refreshTime: Long) {
        mRefreshTime = refreshTime
    }

    fun stopRecorder() {
        if (mRecorderTask != null) {
            ScheduleTimerExecutor.cancelTask(mRecorderTask, true)
        }
    }

    fun checkIllegal() {
        // For example, with period 1000 and the last refresh 1500 ms ago, the miss count grows by
        // one; any refresh within the period resets the run to 0.
        if ((SystemClock.uptimeMillis() - mRefreshTime) > mPeriod) {
            mLogger.warn("illegal once,mIllegalCount = {}", ++mCurrentIllegalCount)
        } else {
            mCurrentIllegalCount = 0
        }
        if (mCurrentIllegalCount >= mIllegalCount) {
            // The count restarts after notifying, so with a limit of 3 the listener fires on every
            // third consecutive miss.
            mCurrentIllegalCount = 0
            mIllegalListener.illegal()
        }
    }

    inner class RecorderTask : ScheduleTimerExecutor.AbstractFutureTask("RecorderTask") {
        override fun execute() {
            checkIllegal()
        }
    }

    interface IllegalListener {
        fun illegal()
    }
}
