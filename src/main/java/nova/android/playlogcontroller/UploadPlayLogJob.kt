/*
 * Each time the scheduler fires, this job asks the NRouter-injected play-log service to upload
 * play logs. It ignores the cron and data arguments.
 */
package nova.android.playlogcontroller

import nova.android.jobschedulercomponent.ScheduleJob
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.service.playlogservice.external.api.PlayLogServiceApi

class UploadPlayLogJob :ScheduleJob<Any>(){

    private val mLogger = LoggerManager.getRunningLogger("UploadPlayLogJob")

    lateinit var mPlayLogServiceApi: PlayLogServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    override fun run(cron: String, data: Any?) {
        mLogger.info("run")

        mPlayLogServiceApi.uploadPlayLog()

    }
}
