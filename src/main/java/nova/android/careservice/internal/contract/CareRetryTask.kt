/*
 * Tries to restart care whenever the service reports a binding, and reschedules itself after a
 * failed start. execute asks careService.isBound. On true it reads the saved bind info, records
 * bound status 1 and calls CareManager.start. If start reports an error, the same instance is
 * scheduled again after a random delay drawn from minRetryPeriod and maxRetryPeriod seconds, so
 * attempts chain until a start succeeds. If the service is not bound, the task calls
 * CareManager.unBind and schedules nothing.
 */
package nova.android.careservice.internal.contract

import java.util.concurrent.TimeUnit
import nova.android.careservice.external.api.CareServiceApi
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.RandomUtil

class CareRetryTask : ScheduleTimerExecutor.AbstractFutureTask() {
    init {
        NRouter.getInstance().inject(this)
    }

    lateinit var service: CareServiceApi

    internal val logger = LoggerManager.getRunningLogger("CareRetryTask")

    /**
     * These are the bounds, in seconds, passed to RandomUtil.randomInt for the delay before the
     * next attempt.
     */
    internal val minRetryPeriod = 30
    internal val maxRetryPeriod = 60

    override fun execute() {
        logger.info("try to start care")
        CareManager.careService.isBound(object: ResultCallBack<Boolean> {
            override fun onCallBack(
                data: Boolean?,
                statusCode: Short,
                errorDetail: String?
            ) {
                // The comparison with true treats a null answer the same as false, so a failed
                // isBound query leads to unBind.
                if (data == true) {
                    CareManager.getBindInfo()?.let { bindInfo ->
                        CareManager.updateSavedBoundStatus(1)
                        CareManager.start(bindInfo, false, object: ResultListener<Any> {
                            override fun onError(
                                errorCode: Int,
                                errorDetail: String?
                            ) {
                                val randomInt =
                                    RandomUtil.randomInt(
                                        minRetryPeriod,
                                        maxRetryPeriod
                                    )
                                logger.info("care started failed: $errorCode, $errorDetail, $randomInt 秒后重试")
                                // this@CareRetryTask refers to the outer task, not the listener.
                                // schedule runs it once after the delay, and that run may schedule
                                // it again.
                                ScheduleTimerExecutor.schedule(
                                    this@CareRetryTask,
                                    randomInt.toLong(),
                                    TimeUnit.SECONDS
                                )
                            }

                            override fun onSuccess(data: Any?) {
                                logger.info("care started successfully")
                            }
                        })
                    } ?: logger.error("bindInfo is null")
                } else {
                    logger.info("not bound care, end")
                    CareManager.unBind()
                }
            }
        })
    }
}
