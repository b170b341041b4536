/*
 * Scheduled task that starts vnnox for one channel from the saved bind info, and reschedules
 * itself after a random delay whenever the start fails. When needCheckBound is set, it first asks
 * the service whether it is bound and starts only on a true answer. Retries go on until a start
 * succeeds, the bind info is missing or the bound check fails.
 */
package nova.android.vnnoxservice.internal.contract

import java.util.concurrent.TimeUnit

import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.RandomUtil

class VnnoxRetryTask internal constructor(private val channel: Int, private val needCheckBound: Boolean) : ScheduleTimerExecutor.AbstractFutureTask() {

    private val logger = LoggerManager.getRunningLogger("VnnoxRetryTask")

    private val minRetryPeriod = 30

    private val maxRetryPeriod = 60

    override fun execute() {
        if (needCheckBound) {
            VnnoxManager.vnnoxService.isBound(object : ResultCallBack<Boolean> {
                override fun onCallBack(data: Boolean?, statusCode: Short, errorDetail: String?) {
                    if (data == true) {
                        start()
                    } else {
                        logger.info("not bound vnnox, end")
                    }
                }
            })
        } else {
            start()
        }
    }

    private fun start() {
        val bindInfo = VnnoxManager.savedBoundInfo
        bindInfo?.apply {
            VnnoxManager.start(this, false, channel, object : ResultListener<Any> {
                override fun onSuccess(data: Any?) {
                    logger.info("vnnox started successfully")
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    //启动失败，进行重试
                    val period = RandomUtil.randomInt(minRetryPeriod, maxRetryPeriod)
                    logger.info("vnnox started failed: ${period} 秒后重试, $errorCode, $errorDetail")
                    // Reschedules this same instance, so execute runs again and repeats the bound
                    // check when needCheckBound is set.
                    ScheduleTimerExecutor.schedule(this@VnnoxRetryTask, period.toLong(), TimeUnit.SECONDS)
                }
            })
        } ?: also {
            logger.error("bindInfo is null for channel:${channel}")
        }
    }
}
