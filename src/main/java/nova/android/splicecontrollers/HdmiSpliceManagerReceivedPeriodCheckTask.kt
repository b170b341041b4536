/*
 * Scheduled task that detects when HDMI splice data has stopped arriving and restores normal
 * output once.
 */
package nova.android.splicecontrollers

import android.os.SystemClock
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

class HdmiSpliceManagerReceivedPeriodCheckTask(name: String) : ScheduleTimerExecutor.AbstractFutureTask(name) {

    /**
     * Uptime in milliseconds, excluding deep sleep; it is set at construction, so the first window
     * counts from then.
     */
    var mRefreshTime = SystemClock.uptimeMillis()

    override fun execute() {
        // Only a gap strictly over 5000 ms triggers; recovery runs before cancelTask, so the task
        // stops after one recovery.
        if (SystemClock.uptimeMillis() - mRefreshTime > 5000L) {
            // 关闭拼接
            // 关闭HDMI服务
            HdmiSpliceManager.mHdmiSplice.recoverOperate()
            HdmiSpliceManager.mLogger.info("not received data, disconnected!")
            // 关闭拼接校验
            ScheduleTimerExecutor.cancelTask(this)
        }
    }
}
