/*
 * Starts the data channel through DataChannelManager and, after each failure, reschedules itself
 * on ScheduleTimerExecutor with a growing delay from getRetryTime. A success resets retryTime to
 * 0, so the next failure starts over with a new random interval. Error code 36 ends the chain with
 * nothing rescheduled.
 */
package nova.android.datachannelservice.internal.contract

import java.util.concurrent.TimeUnit

import nova.android.commonlibrary.ResultListener
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.RandomUtil

/**
 * 数据通道重试任务
 */
class DataChannelRetryTask constructor(private val channel: Int, private val url: String) :
    ScheduleTimerExecutor.AbstractFutureTask() {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("DataChannelRetryTask")

    private val minRetryPeriod: Int = 30
    private val maxRetryPeriod: Int = 60
    var baseRetryTime: Long = 0
    var retryTime: Long = 0
    private val maxRetryTime : Long = 900

    override fun execute() {
        DataChannelManager.startDataChannel(url, channel, object : ResultListener<Any> {
            override fun onSuccess(data: Any?) {
                logger.info("data channel started successfully")
                // Reset so that a later failure draws a new random base instead of adding to the
                // old total.
                retryTime = 0
            }

            override fun onError(errorCode: Int, errorDetail: String?) {
                if (errorCode == 36) {
                    logger.info("不支持数据通道")
                    return
                }
                val time = getRetryTime()
                logger.info("data channel started failed: $time 秒后重试, $errorCode, $errorDetail")
                // Schedules this same task instance again, so every retry runs execute with the
                // original channel and url.
                ScheduleTimerExecutor.schedule(this@DataChannelRetryTask, time, TimeUnit.SECONDS)
            }
        })
    }


    /**
     * 随机重试的方式：随机30到60秒重试，第一次重试则时间为随机出现的时间，第二次重试则在第一次重试上加第一次重试时间，以此累加，但单次间隔不超过15分钟
     */
    internal fun getRetryTime(): Long {
        // Example: if the first draw is 40, the delays are 40, 80, 120 and so on. From the 23rd
        // call (920) the returned delay is capped at 900 seconds, while retryTime itself keeps
        // growing.
        if (retryTime <= 0) {
            retryTime = RandomUtil.randomInt(minRetryPeriod, maxRetryPeriod).toLong()
            baseRetryTime = retryTime
        } else {
            retryTime += baseRetryTime
        }
        if (retryTime >= maxRetryTime) {
            return maxRetryTime
        }
        return retryTime
    }
}
