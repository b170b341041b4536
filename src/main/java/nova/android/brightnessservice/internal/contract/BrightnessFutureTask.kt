/*
 * A timer task built with the label "brightness" whose execute step writes a debug log line and
 * then delegates to BrightnessManager.periodSetBrightness.
 */
package nova.android.brightnessservice.internal.contract

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

class BrightnessFutureTask : ScheduleTimerExecutor.AbstractFutureTask("brightness") {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("BrightnessFutureTask")

    override fun execute() {
        logger.debug("execute")
        BrightnessManager.periodSetBrightness()
    }

}
