/*
 * Keeps the screen on/off state and its schedule policy in shared preferences, applies state
 * changes to the display hardware and reports them to the cloud. saveState is the central write
 * path: it persists the flag, refreshes the in-memory cache that getState(true) reads, drives the
 * receiver or HDMI output depending on device type, then notifies listeners. Scheduled jobs
 * registered through addScreenPowerJob call executePolicyScreenPower, which runs saveState and,
 * when a policy is stored, reports status and history with that policy's source and orderId. The
 * injected fields are filled in the init block, before the cache loader or any method uses mDb.
 */
package nova.android.screenpower.internal.manager

import android.annotation.SuppressLint
import java.text.ParseException
import java.util.Date

import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.bean.StateBean
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaException
import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.jobschedulercomponent.CronExpressionExtension
import nova.android.jobschedulercomponent.QuartzManager
import nova.android.jobschedulercomponent.ScheduleJob
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.DeviceType
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.screenpower.external.bean.ScreenPowerConditions
import nova.android.screenpower.external.bean.ScreenPowerPolicy
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil
import nova.android.cachecomponent.Cache
import nova.android.cachecomponent.CacheLoader
import nova.android.cachecomponent.CacheManager
import nova.system.sdk.inter.vndk.VndkManager

object ScreenPowerManger {
    @SuppressLint("InjectedService")
    @Autowired("ISharedPreference")
    lateinit var mDb: ISharedPreference

    @SuppressLint("InjectedService")
    @Autowired("IReceiverManager")
    lateinit var mReceiverManger: IReceiverManager

    @Autowired
    lateinit var mReport: CloudReportApi

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ScreenPowerManger")

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * The loader only knows the screenPowerStatus key, which it reads from mDb with a default of
     * true; any other key loads false. A cached entry reflects mDb only as of the last load or
     * refresh, and saveState refreshes it after each write.
     */
    private val cache: Cache<String, Boolean> = CacheManager<String, Boolean>().build(object : CacheLoader<String, Boolean>() {
        override fun load(key: String): Boolean {
            if (key == "screenPowerStatus") {
                return mDb.getBoolean("screenPowerStatus", true)
            }
            return false
        }
    })

    /**
     * 获取开关机状态
     *
     * @param isUseCache true为从缓存中读取，false为从数据库中获取
     */
    fun getState(isUseCache: Boolean = false): Boolean {
        // Both paths fall back to true (on) when nothing is stored; with isUseCache false, every
        // call reads preferences directly.
        val state: Boolean
        if (isUseCache) {
            state = cache.getUnchecked("screenPowerStatus")
        } else {
            state = mDb.getBoolean("screenPowerStatus", true)
        }
        return state
    }

    /**
     * 保存开关机状态
     *
     * @param state 开关机状态
     * @return 是否保存成功
     */
    fun saveState(state: Boolean): Boolean {
        try {
            // A NovaException anywhere in this outer block skips the remaining steps, including
            // the listener dispatch, and makes the method return false.
            mDb.saveBoolean("screenPowerStatus", state)
            // Refresh right after the write so getState(true) does not keep returning the old
            // value.
            cache.refresh("screenPowerStatus")
            // Non-LCD devices use only the receiver screen mode: state true sends 0 and false
            // sends 0xff.
            if (!ConfigurationManager.isDeviceMatch(DeviceType.LCD)) {
                mReceiverManger.setScreenMode(if (state) 0 else 0xff)
            } else {
                // LCD devices switch the HDMI output, and devices that also match LCB4K set the
                // receiver screen mode. A NovaException here is logged and swallowed, so listeners
                // are still notified and true is returned.
                try {
                    VndkManager.getDisplay().setHDMIState(state)
                    if (ConfigurationManager.isDeviceMatch(DeviceType.LCB4K)) {
                        mReceiverManger.setScreenMode(if (state) 0 else 0xff)
                    }
                } catch (e: NovaException) {
                    e.printStackTrace()
                    mLogger.error("setHDMIState: ", e)
                }
            }
            // Listeners hear about the change only after the state was persisted.
            ScreenPowerChangedListenerDispatcher.dispatch(state, true)
            return true
        } catch (e: NovaException) {
            mLogger.error("saveState: ", e)
        }
        return false
    }

    /**
     * 获取开关机策略信息
     *
     * @return 开关机策略信息
     */
    fun getPolicy(): ScreenPowerPolicy? {
        // May be null; executePolicyScreenPower then skips reporting.
        return mDb.getJsonBean("screenPowerPolicy", ScreenPowerPolicy::class.java)
    }

    /**
     * 保存开关机策略信息
     *
     * @param policy 开关机策略信息
     */
    fun savePolicy(policy: ScreenPowerPolicy?) {
        mDb.saveJsonBean("screenPowerPolicy", policy)
    }

    /**
     * 获取是否为云平台下发的策略
     *
     * @return 是否为云平台下发的策略
     */
    fun isCloudCommand(): Boolean {
        // Defaults to false when the flag has never been written.
        return mDb.getBoolean("is_screenpower_server", false)
    }

    /**
     * 获取屏幕开关机任务在Quartz中的地址
     *
     * @return 屏幕开关机任务在Quartz中的地址
     */
    val cloudScreenPowerJobPath: String?
        get() = mDb.getString("cloud_screen_poower_path")

    /**
     * 执行开关机策略
     *
     * @param state 开关机信息
     */
    fun executePolicyScreenPower(state: Boolean) {
        mLogger.debug("executePolicyScreenPower: state = $state")
        // startTime is taken before saveState, so the history duration covers applying the state
        // as well as reporting it.
        val startTime = System.currentTimeMillis()
        // status stays 0 unless saveState returns false, in which case 1 is sent as the history
        // status code.
        var status: Short = 0
        var policy: ScreenPowerPolicy?
        if (!saveState(state)) {
            status = 1
        }
        // Reporting needs the policy's source and orderId, so without a stored policy the state is
        // applied but nothing is reported.
        policy = getPolicy()
        if (policy != null) {
            reportStatusAndHistory(StateBean(if (state) "OPEN" else "CLOSE"), startTime, status, "SCREEN_POWER_POLICY",
                    policy.source, policy.orderId)
        }
    }

    /**
     * 添加定时任务
     *
     * @param condition 定时任务条件
     * @param clazz     定时任务执行Job
     */
    fun addScreenPowerJob(condition: ScreenPowerConditions, clazz: Class<out ScheduleJob<Any?>>) {
        var conditions: ScreenPowerConditions? = condition
        // A disabled condition, or one whose cron list is null or empty, registers no job.
        if (!condition.enable || condition.cron == null || condition.cron!!.isEmpty()) {
            conditions = null
        }
        if (conditions != null && conditions.cron != null) {
            // Adds one Quartz job per non-empty cron string, each tagged SCREENPOWER and sharing
            // the condition's start and end bounds; blank strings are only logged.
            for (s in conditions.cron!!) {
                if (!s.isEmpty()) {
                    // A missing startTime or endTime becomes a null bound passed to QuartzManager
                    // as is.
                    val startDate = if (conditions.startTime.isNullOrEmpty()) null else Date(TimeUtil.covertString2Millis(conditions.startTime!!))
                    val endDate = if (conditions.endTime.isNullOrEmpty()) null else Date(TimeUtil.covertString2Millis(conditions.endTime!!))
                    QuartzManager.addJob(s, "SCREENPOWER", clazz,
                            null, startDate, endDate)
                } else {
                    mLogger.info("cron is empty")
                }
            }
        }
    }

    /**
     * 获取策略中离当前最近的需要执行的时间点
     *
     * @param policy 需要查询的策略
     * @return 离当前最近需要执行的时间点
     */
    @Throws(ParseException::class)
    fun getNearestPolicyCondition(policy: ScreenPowerPolicy): ScreenPowerConditions? {
        var policy: ScreenPowerPolicy? = policy
        mLogger.debug("getNearestPolicyCondition")
        // A disabled policy, or one with no conditions, yields null.
        if (!policy!!.enable || policy.conditions == null || policy.conditions!!.isEmpty()) {
            policy = null
        }
        var nearestPolicyCondition: ScreenPowerConditions? = null
        if (policy != null && policy.conditions != null) {
            var nearestDate: Date? = null
            val currentDate = Date()
            // Only conditions whose validity period includes now are considered. For each of their
            // cron strings, getTimeBefore is asked for a time before now, bounded by the
            // condition's startTime and endTime. The condition owning the latest such time wins.
            // Example: if one condition yields 08:00 today and another yields 18:30 today, the
            // 18:30 condition is returned.
            for (condition in policy.conditions!!) {
                if (condition.isNowInValidPeriod()) {
                    //在时间段内
                    if (condition.cron != null) {
                        for (s in condition.cron!!) {
                            if (!s.isEmpty()) {
                                val previousDate = CronExpressionExtension(s).getTimeBefore(currentDate, condition.startTime, condition.endTime)
                                if (previousDate != null) {
                                    mLogger.debug("previousDate: $previousDate, nearestDate: $nearestDate")
                                    // The comparison is strict, so on a tie the condition found
                                    // first keeps the slot. A null nearestDate counts as 0, so the
                                    // first post-epoch time found is always taken.
                                    if (previousDate.time > (if (nearestDate == null) 0L else nearestDate.time)) {
                                        nearestDate = previousDate
                                        nearestPolicyCondition = condition
                                        mLogger.debug("nearestPolicyCondition: " + JsonUtil.toJsonString(nearestPolicyCondition))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Null when no in-period condition produced a previous time.
        return nearestPolicyCondition
    }

    /**
     * 上报状态信息
     *
     * @param data       状态信息
     * @param startTime  任务期望的开始执行的时间
     * @param statusCode 任务执行结果
     * @param taskType   任务类型，如果是策略需要携带
     * @param source     来源，如果是策略需要携带
     * @param orderId    id，如果是策略需要携带
     */
    fun reportStatusAndHistory(data: StateBean<String>, startTime: Long, statusCode: Short, taskType: String, source: Source?, orderId: Long) {
        // Status is uploaded first, then history. endTime is read after the status call, so the
        // history span runs from startTime through the status upload. data.state is also passed as
        // the history's state value.
        mReport.reportStatusWithMicroService(data,
                taskType,
                source,
                orderId,
                1.toByte(),
                31.toShort())
        val endTime = System.currentTimeMillis()
        mReport.reportHistoryWithAncient(startTime, endTime, statusCode, data, "SCREENPOWER", data.state,
                taskType,
                source,
                orderId)
    }

    /**
     * 上报策略
     *
     * @param policy 策略
     */
    fun reportPolicy(policy: ScreenPowerPolicy?) {
        // A null policy is ignored without logging.
        if (policy != null) {
            mReport.reportPolicy(policy, "SCREEN_POWER_POLICY", policy.source, policy.orderId)
        }
    }
}
