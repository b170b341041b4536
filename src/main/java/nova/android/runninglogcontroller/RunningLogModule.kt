/*
 * Lifecycle hooks for the running-log service. On creation they inject logApi, reorganize existing
 * logs and start the zip task. On a clock change they reload the logger with the time difference
 * and restart that task.
 */
package nova.android.runninglogcontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.runninglogservice.external.api.RunningLogApi

class RunningLogModule : BaseModule() {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("RunningLogModule")

    lateinit var logApi: RunningLogApi

    override fun onCreate() {
        logger.info("onCreate")
        // Injection must come before the logApi calls, because the lateinit field is unset until
        // then.
        NRouter.getInstance().inject(this)
        logApi.reorganizeLog()
        logApi.startZipTask()
    }

    /**
     * 适配时钟变更，重启定时任务
     */
    fun onTimeChange(diff: Long) {
        logApi.reloadLogger(diff)
        // Stopping before starting again restarts the task instead of starting a second one.
        logApi.stopZipTask()
        logApi.startZipTask()
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
