/*
 * Implements the screen power service on top of ScreenPowerManger for storage and reporting,
 * QuartzManager for cron jobs and ScheduleTimerExecutor for the sync task. setScreenPowerPolicy
 * cancels the stored policy's jobs, saves the new policy and restarts it. startScreenPowerPolicy
 * applies the nearest condition at once and schedules open or close jobs for the rest. Every state
 * change goes through setScreenPowerState, which saves and reports it. A fixed-rate task pushes
 * the stored state to the receiver manager, and a one-off step moves an older file-based cloud
 * policy into the database.
 */
package nova.android.screenpower.internal.impl

import android.content.Context
import java.util.concurrent.TimeUnit
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.bean.StateBean
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.jobschedulercomponent.QuartzManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.screenpower.external.api.IScreenPowerServiceApi
import nova.android.screenpower.external.bean.ScreenPowerPolicy
import nova.android.screenpower.external.contract.ScreenPowerContract
import nova.android.screenpower.internal.manager.ScreenPowerCloseJob
import nova.android.screenpower.internal.manager.ScreenPowerManger
import nova.android.screenpower.internal.manager.ScreenPowerOpenJob
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.JsonUtil

class ScreenPowerServiceImpl : IScreenPowerServiceApi {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ScreenPowerServiceImpl")

    /**
     * Single sync task shared by the start and cancel methods; null means none exists since the
     * last cancel.
     */
    private var mSyncTask: ScheduleTimerExecutor.AbstractFutureTask? = null

    /**
     * 由 NRouter 注入
     */
    lateinit var mReceiverManger: IReceiverManager

    init {
        // Fills mReceiverManger at construction; if it stays unset, the sync task throws
        // UninitializedPropertyAccessException.
        NRouter.getInstance().inject(this)
    }

    override fun getScreenPowerState(): Boolean {
        return ScreenPowerManger.getState()
    }

    override fun setScreenPowerState(state: Boolean, source: Source?, orderId: Long) {
        val reportTime = System.currentTimeMillis()
        val saveState = ScreenPowerManger.saveState(state)
        // A true result from saveState is reported as 0 and false as 1, and the type is
        // TYPE_MANUAL_OF_0X99 even when called from startScreenPowerPolicy.
        ScreenPowerManger.reportStatusAndHistory(
            StateBean(if (state) ScreenPowerContract.STATE_OPEN else ScreenPowerContract.STATE_CLOSE),
            reportTime,
            (if (saveState) 0 else 1).toShort(),
            ScreenPowerContract.TYPE_MANUAL_OF_0X99,
            source = source,
            orderId = orderId
        )
    }

    override fun getScreenPowerPolicy(): ScreenPowerPolicy? {
        return ScreenPowerManger.getPolicy()
    }

    @Throws(NovaInvalidParamsException::class)
    override fun setScreenPowerPolicy(policy: ScreenPowerPolicy?, source: Source?) {
        if (policy == null) throw NovaInvalidParamsException("screen power policy is null")
        // Cancel and start both read the policy through getScreenPowerPolicy, so the cancel must
        // come before savePolicy to clear the old jobs and the start after it to schedule the new
        // ones. If start throws, the policy stays saved and nothing is reported.
        cancelScreenPowerPolicy()
        ScreenPowerManger.savePolicy(policy)
        startScreenPowerPolicy()
        // 仅当策略自身或调用方的source为本地，且触发条件不为空时，才上报策略
        var reportPolicy: ScreenPowerPolicy? = policy
        // Example: a cloud policy source with a null caller source gives null and no report, while
        // a local caller source reports even a cloud-sourced policy.
        reportPolicy = if ((reportPolicy?.source != null && !reportPolicy.source!!.isFromCloud) ||
            (source != null && !source.isFromCloud)
        ) {
            reportPolicy
        } else {
            null
        }
        val conditions = reportPolicy?.conditions
        if (conditions.isNullOrEmpty()) {
            return
        }
        ScreenPowerManger.reportPolicy(policy)
    }

    @Throws(NovaInvalidParamsException::class)
    override fun startScreenPowerPolicy() {
        // A disabled policy, or one with null or empty conditions, is set to null so that the let
        // block is skipped.
        var policy: ScreenPowerPolicy? = getScreenPowerPolicy() ?: return
        val conditions = policy?.conditions
        if (!(policy?.enable == true && !conditions.isNullOrEmpty())) {
            policy = null
        }
        policy?.let {
            mLogger.info("startScreenPowerPolicy: ${JsonUtil.toJsonString(policy)}")
            // 此处需要判断本次时间是否有符合的策略，并在本次设置
            ScreenPowerManger.getNearestPolicyCondition(it)?.let { condition ->
                mLogger.debug("startScreenPowerPolicy: condition: ${JsonUtil.toJsonString(condition)}")
                // An unknown action throws here, before any job is scheduled.
                when (condition.action) {
                    ScreenPowerContract.STATE_CLOSE -> {
                        setScreenPowerState(false, it.source, it.orderId)
                    }
                    ScreenPowerContract.STATE_OPEN -> {
                        setScreenPowerState(true, it.source, it.orderId)
                    }
                    else -> {
                        throw NovaInvalidParamsException("conditions action is invalid, action = ${condition.action}")
                    }
                }
            }
            // Only conditions whose willTrig is true get a job; an unknown action throws midway
            // and leaves the jobs already added in place.
            it.conditions?.forEach {
                if (it.willTrig()) {
                    when (it.action) {
                        ScreenPowerContract.STATE_CLOSE -> {
                            ScreenPowerManger.addScreenPowerJob(it, ScreenPowerCloseJob::class.java)
                        }
                        ScreenPowerContract.STATE_OPEN -> {
                            ScreenPowerManger.addScreenPowerJob(it, ScreenPowerOpenJob::class.java)
                        }
                        else -> {
                            throw NovaInvalidParamsException("conditions action is invalid, action = ${it.action}")
                        }
                    }
                }
            }
        }
    }

    override fun cancelScreenPowerPolicy() {
        // Each cron string of each condition is cancelled as a job in the SCREEN_POWER group; with
        // no policy or no conditions, nothing happens.
        getScreenPowerPolicy()?.conditions?.forEach { bean ->
            bean.cron?.forEach {
                mLogger.info("policy $it is cancel")
                QuartzManager.cancelJob(it, ScreenPowerContract.SCREEN_POWER)
            }
        }
    }

    override fun startScreenPowerStateSyncToHardWareTask(): Runnable? {
        if (mSyncTask == null) {
            mSyncTask = object : ScheduleTimerExecutor.AbstractFutureTask("screenPowerStateSync") {
                // Sends 0x0 when getState(true) is true and 0xFF otherwise.
                override fun execute() {
                    // 接手势手压接口，同步屏幕状态
                    mReceiverManger.setScreenMode(if (ScreenPowerManger.getState(true)) 0x0 else 0xFF)
                }
            }
        }
        // Scheduling happens only when the task is not alive, so repeated calls do not stack
        // schedules; the first run comes after 3 seconds, then one every 20.
        if (!ScheduleTimerExecutor.isAlive(mSyncTask)) {
            ScheduleTimerExecutor.scheduleAtFixedRate(mSyncTask, 3, 20, TimeUnit.SECONDS)
        }
        return mSyncTask
    }

    override fun cancelScreenPowerStateSyncToHardwareTask() {
        mSyncTask?.let { ScheduleTimerExecutor.cancelTask(mSyncTask) }
        // Clearing the field makes the next start build a fresh task.
        mSyncTask = null
    }

    /**
     * 兼容之前vnnox亮灭屏策略， 转换到DB中
     */
    override fun convertOldCloudScreenPowerPolicyToDB() {
        if (!ScreenPowerManger.isCloudCommand()) {
            mLogger.info("not use vnnox policy, cloudCommand = ${ScreenPowerManger.isCloudCommand()}")
            return
        }
        val cloudPolicyConfig = ScreenPowerManger.cloudScreenPowerJobPath
        val json = cloudPolicyConfig?.takeIf { it.isNotEmpty() }
            ?.let {
                FileUtils.readStringFromFile(it)?.takeIf { it.isNotEmpty() }
            }
        // A missing or empty path, an empty or unread file, or a null parse all fall back to
        // ScreenPowerPolicy(true), an enabled policy.
        val policy = json?.let {
            JsonUtil.fromJson(it, ScreenPowerPolicy::class.java)
        } ?: ScreenPowerPolicy(true)

        // The fallback is saved even when no file was read; after that, the file and both keys are
        // removed.
        ScreenPowerManger.savePolicy(policy)
        FileUtils.deleteFileOrDirectory(cloudPolicyConfig)
        ScreenPowerManger.mDb.remove(ScreenPowerContract.IS_SERVER_COMMAND)
        ScreenPowerManger.mDb.remove(ScreenPowerContract.CLOUD_SCREEN_POOWER_PATH)
        mLogger.info("remove IS_SERVER_COMMAND And CLOUD_SCREEN_POOWER_PATH from DB")
    }

    override fun init(context: Context) {
    }

}
