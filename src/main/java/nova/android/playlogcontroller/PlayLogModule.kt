/*
 * Sets up play-log support when the module is created. It gives the play-log service an injector
 * that forwards identity, liveness and ability queries to the Vnnox service, then schedules
 * UploadPlayLogJob with Quartz once a day. Both service fields come from the NRouter injection in
 * init, which runs at construction and so before onCreate.
 */
package nova.android.playlogcontroller

import java.util.Random

import nova.android.commonlibrary.ResultCallBack
import nova.android.jobschedulercomponent.QuartzManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.service.playlogservice.external.api.PlayLogServiceApi
import nova.android.service.playlogservice.external.contract.IPlayLogServiceInjector
import nova.android.service.playlogservice.external.contract.UploadPlayLogConstant
import nova.android.vnnoxservice.external.api.VnnoxServiceApi

import org.quartz.SchedulerException

class PlayLogModule : BaseModule(){

    lateinit var mPlayLogServiceApi: PlayLogServiceApi

    lateinit var mVnnoxServiceApi: VnnoxServiceApi

    private val mLogger = LoggerManager.getRunningLogger("PlayLogModule")

    /**
     * Holds the last cron expression built by startJob and stays empty until startJob runs.
     */
    private var mCron = ""

    private val GROUP_NAME = "PlayLog_Group"

    override fun onCreate() {
        mLogger.info("onCreate")
        initPlayLog()
    }

    init {
        NRouter.getInstance().inject(this)
    }

    override fun onDestroy() {
        mLogger.info("onDestroy")
    }

    private fun initPlayLog() {
        mLogger.info("initPlayLog()")
        mPlayLogServiceApi.setInjector(object :IPlayLogServiceInjector{

            override fun getPlayerIdentifier() = mVnnoxServiceApi.getPlayerIdentifier()

            override fun getVnnoxIdentifier() = mVnnoxServiceApi.getVnnoxIdentifier()

            override fun vnnoxHasAlive()= mVnnoxServiceApi.isAlive()

            // Always queries with the fixed play-log ability key and passes the caller's listener
            // through unchanged.
            override fun <PlayLogConfigAbility> getVnnoxAbility(listener: ResultCallBack<PlayLogConfigAbility>) {
                mVnnoxServiceApi.getVnnoxAbility(UploadPlayLogConstant.PLAY_LOG_ABILITY_KEY,listener)
            }

        })

        startJob()
    }

    private fun startJob() {
        mLogger.info("startJob()")
        // Runs daily at 00:NN:00, NN being a random minute from 1 to 30
        mCron = "0 " + getCronRuleTime().toString() + " 00 * * ? "
        // Cancelling by the same expression and group before adding stops a repeated call with
        // that cron from registering it twice. A SchedulerException from either call is only
        // logged, and addJob is skipped if cancelJob throws.
        try {
            QuartzManager.cancelJob(mCron, GROUP_NAME)
            QuartzManager.addJob(mCron, GROUP_NAME, UploadPlayLogJob::class.java)
        } catch (e: SchedulerException) {
            mLogger.error("startJob SchedulerException ", e)
        }

    }

    /**
     * Starts an upload immediately, using the same service call that the scheduled job makes.
     */
    fun startUploadTask(){
        mPlayLogServiceApi.uploadPlayLog()
    }
    /**
     * nextInt(30) gives 0 to 29, so the minute ranges from 1 to 30; for example, 0 gives minute 1
     * and 29 gives minute 30.
     */
    private fun getCronRuleTime(): Int = Random().nextInt(30) + 1

}
