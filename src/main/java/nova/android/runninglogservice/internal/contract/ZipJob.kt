/*
 * Scheduled job that tidies the running logs through the injected log API on each run, ignoring
 * the cron string and data it receives.
 */
package nova.android.runninglogservice.internal.contract

import nova.android.jobschedulercomponent.ScheduleJob
import nova.android.moduleapi.NRouter
import nova.android.runninglogservice.external.api.RunningLogApi

class ZipJob :ScheduleJob<Any>(){

    lateinit var logApi:RunningLogApi

    init {
        NRouter.getInstance().inject(this)
    }

    override fun run(cron: String, data: Any?) {
        logApi.reorganizeLog()
    }
}
