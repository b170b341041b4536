/*
 * Implements the time service: it sets the system time zone and clock through the settings API,
 * picks one time source among NTP, GPS and RTC, and stores the NTP and GPS configs as JSON in
 * shared preferences. `init` must run first, because it injects the lateinit collaborators and
 * then moves any legacy combined config into the two separate keys. Zone and clock changes both go
 * through `checkTimeChange`, which sends broadcasts when the drift or the zone change is large
 * enough. Enabling NTP or GPS disables the other one and schedules `updateRtc`, which later
 * re-reads the stored configs to decide whether RTC stays on.
 */
package nova.android.timeservice.internal.impl

import android.content.Context
import android.content.Intent
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.bean.StateBean
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingTimeApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.timeservice.R
import nova.android.timeservice.external.api.TimeServiceApi
import nova.android.timeservice.external.bean.GpsConfigBean
import nova.android.timeservice.external.bean.NtpConfigBean
import nova.android.timeservice.external.bean.TimeParam
import nova.android.timeservice.external.contract.TimeServiceInjector
import nova.android.timeservice.internal.bean.CorrectTimeBean
import nova.android.timeservice.internal.contract.getTimeGMTOffset
import nova.android.timeservice.internal.contract.getTimeGMTOffsetById
import nova.android.timeservice.internal.contract.timezones
import nova.android.timeservice.internal.timemanager.GpsTimeManager
import nova.android.timeservice.internal.timemanager.NtpTimeManager
import nova.android.timeservice.internal.timemanager.RtcTimeManager
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil

class TimeServiceImpl : TimeServiceApi {
    /**
     * Running logger tagged with this class name, used for every info and debug trace below.
     */
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("TimeServiceImpl")

    /**
     * Filled in by `NRouter` during `init`, like the other lateinit collaborators; any call before
     * `init` throws `UninitializedPropertyAccessException`.
     */
    lateinit var sp: ISharedPreference

    lateinit var reporter: CloudReportApi

    lateinit var setting: ISysSettingTimeApi

    lateinit var vnnoxRequestApi: VnnoxRequestApi

    private lateinit var mContext: Context

    /**
     * Optional hook set through `setInjector`; while it is null, `updateRtc` treats LoRa timing as
     * off.
     */
    private var injector: TimeServiceInjector? = null

    /**
     * 上报相关参数
     */
    private val timeHistoryType = "TIMEZONE"
    /**
     * Passed as the action string by `reportAfterGetTimeZone`.
     */
    private val timeActionSet = "GET"
    /**
     * Passed as the action string by `checkToReportSetTimeZone` and
     * `reportWhenAncientSetTimeZoneFailed`.
     */
    private val timeActionGet = "SET"

    /**
     * 时区相关信息
     */
    private val errorTimeZone = "GMT"
    /**
     * Used by `getTimeZoneId` whenever the system reports the `errorTimeZone` id.
     */
    private val defaultTimeZone = "Europe/London"

    /**
     *判定时间漂移的阈值
     */
    private val shortTermChange: Long = 20 * 1000 //超过 20 s
    /**
     * `checkTimeChange` compares the absolute drift against these two limits: a drift of 20000 to
     * 59999 ms is short term, and 60000 ms or more is long term.
     */
    private val longTermChange: Long = 60 * 1000 //超过 1 min

    private val minGap = 50L

    /**
     *校准时间后[updateRtcDelay]秒更新一次rtc开关
     */
    private val updateRtcDelay = 10L

    /**
     * Created lazily on first use, so a policy that is never touched never builds its manager.
     */
    private val ntpTimeManager: NtpTimeManager by lazy { NtpTimeManager() }
    private val rtcTimeManager: RtcTimeManager by lazy { RtcTimeManager() }
    private val gpsTimeManager: GpsTimeManager by lazy { GpsTimeManager() }

    /**
     * Legacy key holding a combined NTP and GPS bean; `convertDataBase` splits it into
     * `keyNtpConfig` and `keyGpsConfig`.
     */
    private val keyNetTime = "NET_TIME"
    private val keyNtpTimeServer = "NTP_TIME_SERVER"
    private val keyNtpTimeEnable = "NTP_TIME_ENABLE"
    private val keyNtpConfig = "NTP_TIME_CONFIG"
    private val keyGpsConfig = "GPS_TIME_CONFIG"

    override fun init(context: Context) {
        logger.info("init")

        mContext = context
        // Injection has to come before `convertDataBase`, because the migration reads and writes
        // through `sp`.
        NRouter.getInstance().inject(this)

        convertDataBase()
    }

    override fun getTimeZoneId(): String {
        val defaultTimeZone = TimeUtil.getCurrentTimeZoneID()
        logger.info("getDefaultTimeZone:$defaultTimeZone")

        // The local `defaultTimeZone` shadows the field, so `this.defaultTimeZone` refers to the
        // fallback id. That fallback is returned even when setting it fails.
        return if (errorTimeZone == defaultTimeZone) {
            this.defaultTimeZone.also {
                setTimeZoneId(it, Source())
            }
        } else {
            defaultTimeZone
        }
    }

    override fun setTimeZoneId(timezoneId: String, source: Source, orderId: Long): Boolean {
        val oldTimeZone = TimeUtil.getCurrentTimeZoneID()
        val oldTime = TimeUtil.getLocalTimeInMillis()
        var setSuccess = false
        var novaException: NovaException? = null
        // An empty id fails without throwing; an id equal to the current zone counts as success
        // without calling `setting`.
        if (timezoneId.isEmpty()) {
            setSuccess = false
        } else if (oldTimeZone == timezoneId) {
            setSuccess = true
        } else {
            try {
                setSuccess = setting.setZone(timezoneId)
            } catch (e: NovaException) {
                e.printStackTrace()
                novaException = e
                setSuccess = false
            }
        }
        // Reporting happens before any rethrow, so a failed attempt is still recorded. The status
        // code is 0 on success, otherwise the exception's error code, or 1 when there was no
        // exception.
        checkToReportSetTimeZone(
            startTime = TimeUtil.getCurrentTimestamp(),
            timeZoneId = timezoneId,
            statusCode = if (setSuccess) 0.toShort() else novaException?.errorCode
                ?: 1.toShort(),
            source = source,
            orderId = orderId
        )

        if (setSuccess) {
            // The clock reading from before the change lets `checkTimeChange` measure the drift
            // and broadcast the new zone.
            checkTimeChange(oldTime, oldTimeZone, timezoneId)
        } else {
            // A settings exception is rethrown only after it has been reported; an empty id just
            // returns false.
            if (novaException != null) throw novaException
        }
        return setSuccess
    }

    override fun setTimeStamp(timeStamp: Long, force: Boolean, receivedTime: Long): Boolean {
        val oldTime = TimeUtil.getLocalTimeInMillis()
        // When `receivedTime` is positive, the time that passed since receipt is added. For
        // example, a `timeStamp` of 1000000 received 5000 ms ago is set as 1005000.
        val time = if (receivedTime > 0) timeStamp + (System.currentTimeMillis() - receivedTime) else timeStamp

        logger.info("try to correct time: ${TimeUtil.covertMillis2String(time)}")
        return when (setting.setTime(time)) {
            true -> {
                checkTimeChange(oldTime)
                true
            }
            else -> {
                false
            }
        }
    }

    override fun setTimeAndZone(
        timeStamp: Long,
        timeZoneId: String?,
        source: Source,
        orderId: Long
    ): Boolean {
        var correctTimeRes = true

        // At least one input is required: a non-empty zone id or a positive timestamp.
        if (timeZoneId.isNullOrEmpty() && timeStamp <= 0) {
            throw NovaInvalidParamsException(mContext.getString(R.string.invalid_params))
        }

        val correctZoneRes = if (!timeZoneId.isNullOrEmpty()) {
            setTimeZoneId(timeZoneId, source, orderId)
        } else {
            true
        }

        // The clock is set only when the zone step succeeded or was skipped. A failed zone step
        // returns false and leaves the clock alone, and `setTimeZoneId` may also throw before this
        // point.
        if (correctZoneRes && timeStamp > 0) {
            correctTimeRes = setTimeStamp(timeStamp)
        }

        return correctTimeRes && correctZoneRes
    }

    override fun getDayLightOffset(timeZoneId: String?): Int {
        var timeZone: TimeZone? = null
        try {
            // A null id falls back to the JVM default zone; any exception thrown during lookup is
            // swallowed here.
            timeZone = TimeZone.getTimeZone(timeZoneId ?: TimeZone.getDefault().id)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!timeZoneId.isNullOrEmpty() && null == timeZone) {
            throw NovaInvalidParamsException(mContext.getString(R.string.invalid_params))
        }

        // Returns the DST offset in milliseconds for the current moment in that zone, for example
        // 3600000 while one hour of summer time applies.
        return Calendar.getInstance(timeZone).get(Calendar.DST_OFFSET)
    }

    override fun getTimezoneIndex(timeZoneId: String): Int {
        // `indexOfFirst` returns -1 when the id is missing, and `takeIf` drops it so that the call
        // throws. A match is returned 1-based, so the first entry gives 1.
        var index =
            timezones.indexOfFirst { it.first == timeZoneId }.takeIf { it + 1 > 0 }?.plus(1)

        return index ?: throw NovaInvalidParamsException()
    }

    override fun getTimezoneIdByIndex(index: Int): String {
        // Accepts the 1-based indices produced by `getTimezoneIndex` and converts back with `index
        // - 1`.
        if (index !in 1..timezones.size) {
            throw NovaInvalidParamsException("invalid index: $index")
        }
        return timezones[index - 1].first
    }

    override fun setNtpConfig(config: NtpConfigBean?, source: Source): Boolean {
        val startTime = TimeUtil.getCurrentTimestamp()
        var result = false

        // NTP and GPS exclude each other, so enabling NTP stops GPS and also saves its stored
        // config as disabled.
        if (config?.enable == true) {
            gpsTimeManager.setEnable(false)
            getGpsConfig()?.also {
                it.enable = false
                sp.saveJsonBean(keyGpsConfig, it)
            }
        }

        if (config?.enable == true) {
            // A null or empty server makes the result false without starting anything; a null or
            // disabled config stops NTP.
            result = config.server.takeIf { !it.isNullOrEmpty() }?.let {
                ntpTimeManager.start(it)
            } ?: false
        } else {
            result = ntpTimeManager.stop()
        }

        // Status and history are reported whatever the result, with order id -1 when the config is
        // null.
        reporter.reportStatus(config, "NTP_CONFIG", source, config?.orderId ?: -1L)
        reporter.reportHistory(
            startTime = startTime,
            endTime = TimeUtil.getCurrentTimestamp(),
            statusCode = (if (result) 0 else 1).toShort(),
            data = config,
            taskType = "NTP_CONFIG",
            source = source,
            orderId = config?.orderId ?: -1L
        )

        if (result) {
            // The delayed task reads the stored configs only after 10 s, so the save just below is
            // written in time for it to see.
            updateRtc()
        }

        if (result) {
            // A failed save turns an otherwise successful call into false.
            result = sp.saveJsonBean(keyNtpConfig, config)
        }

        return result
    }

    override fun getNtpConfig(): NtpConfigBean? {
        return sp.getJsonBean(keyNtpConfig, NtpConfigBean::class.java)
    }

    override fun startTimePolicy(): Boolean {
        val ntpConfig = getNtpConfig()
        // Priority goes from stored configs: NTP if it is enabled, otherwise GPS if it is enabled,
        // otherwise RTC.
        return if (ntpConfig?.enable == true) {
            ntpTimeManager.start(ntpConfig.server)
        } else {
            val ret = getGpsConfig()
            if (ret?.enable == true) {
                gpsTimeManager.setEnable(true)
            } else {
                rtcTimeManager.setRtcEnable(true)
            }
        }
    }

    override fun stopTimePolicy(): Boolean {
        // Both stored configs are persisted as disabled, so a later `startTimePolicy` falls
        // through to RTC. Only the RTC call's result is returned.
        getNtpConfig()?.also {
            it.enable = false
            sp.saveJsonBean(keyNtpConfig, it)
        }
        ntpTimeManager.stop()

        getGpsConfig()?.also {
            it.enable = false
            sp.saveJsonBean(keyGpsConfig, it)
        }
        gpsTimeManager.setEnable(false)

        return rtcTimeManager.setRtcEnable(false)
    }

    override fun setGpsConfig(config: GpsConfigBean?): Boolean {
        // Mirrors the NTP exclusion in `setNtpConfig`, but without any reporting. A null config
        // disables GPS.
        if (config?.enable == true) {
            getNtpConfig()?.also {
                it.enable = false
                sp.saveJsonBean(keyNtpConfig, it)
            }
            ntpTimeManager.stop()
        }

        // The config is saved only after GPS was switched successfully, and `updateRtc` is
        // scheduled before that save.
        var ret = gpsTimeManager.setEnable(config?.enable == true)
        if (ret) {
            updateRtc()
        }
        if (ret) {
            ret = sp.saveJsonBean(keyGpsConfig, config)
        }
        return ret
    }

    override fun getGpsConfig(): GpsConfigBean? {
        return sp.getJsonBean(keyGpsConfig, GpsConfigBean::class.java)
    }

    private fun updateRtc() {
        // After `updateRtcDelay` seconds, RTC is enabled only if LoRa timing, NTP and GPS are all
        // off. For example, a stored GPS config with enable = true leaves RTC disabled.
        ScheduleTimerExecutor.schedule(object : ScheduleTimerExecutor.AbstractFutureTask() {
            override fun execute() {
                var disable = false
                injector?.isLoraTiming()?.apply {
                    if (this) {
                        disable = true
                    }
                }

                if (getNtpConfig()?.enable == true) {
                    disable = true
                }

                if (getGpsConfig()?.enable == true) {
                    disable = true
                }

                rtcTimeManager.setRtcEnable(!disable)
            }
        }, updateRtcDelay, TimeUnit.SECONDS)
    }

    /**
     * Always reported with the Nova VNNOX source, through the same path as the set-zone records.
     */
    override fun reportAfterGetTimeZone(startTime: Long, statusCode: Short, orderId: Long) {
        reportTimeZoneTask(
            timeActionSet,
            startTime,
            statusCode,
            Source(Source.TYPE_NOVA, Source.PLATFORM_VNNOX),
            orderId
        )
    }

    override fun reportWhenAncientSetTimeZoneFailed(startTime: Long, statusCode: Short) {
        // Reported with a fixed Nova VNNOX source and no order id (-1).
        reportTimeZoneTask(timeActionGet, startTime, statusCode, Source(Source.TYPE_NOVA, Source.PLATFORM_VNNOX), -1L)
    }

    private fun convertDataBase() {
        // Runs only when the legacy bean exists. It copies its `ntp` and `gps` parts into the new
        // keys and then deletes all three legacy keys, so the migration happens at most once.
        sp.getJsonBean(keyNetTime, CorrectTimeBean::class.java)?.apply {
            sp.saveJsonBean(keyNtpConfig, ntp)
            logger.info("save old ntp config: " + JsonUtil.toJsonString(ntp))
            sp.saveJsonBean(keyGpsConfig, gps)
            logger.info("save old gps config: " + JsonUtil.toJsonString(gps))
            sp.remove(keyNetTime)
            sp.remove(keyNtpTimeServer)
            sp.remove(keyNtpTimeEnable)
        }?: logger.info("has no old timing config")
    }

    private fun reportTimeZoneTask(
        action: String,
        startTime: Long,
        statusCode: Short,
        source: Source,
        orderId: Long
    ) {
        val item = "TIME_AND_ZONE"
        // The action string fills both the `StateBean` data and the ancient task action, while the
        // task type stays fixed as TIME_AND_ZONE.
        reporter.reportHistoryWithAncient(
            startTime = startTime,
            endTime = TimeUtil.getCurrentTimestamp(),
            statusCode = statusCode,
            data = StateBean(action),
            ancientHistoryType = timeHistoryType,
            ancientTaskAction = action,
            taskType = item,
            source = source,
            orderId = orderId
        )
    }

    /**
     * 监听时间发生突变，时区发生变化，并发送广播
     * @param startTime 开始时间戳
     * @param oldTimezone 旧的时区
     * @param newTimezone 新的时区
     */
    private fun checkTimeChange(
        startTime: Long,
        oldTimezone: String = "",
        newTimezone: String? = null
    ) {
        // Drift is measured as the clock reading now minus the reading taken before the change.
        // For example, -30000 ms has a magnitude of at least 20000 ms but less than 60000 ms, so
        // only the first action is broadcast.
        val timeDelta = TimeUtil.getLocalTimeInMillis() - startTime
        if (Math.abs(timeDelta) >= longTermChange) {
            logger.info("time changed long term: $timeDelta ms")
            // A long-term change sends both broadcasts, while a short-term change sends only this
            // first action.
            mContext.sendBroadcast(
                Intent()
                    .setAction("nova.platform.terminal.module.TIME_CHANGED_20_ACTION")
                    .putExtra("time", timeDelta)
            )
            mContext.sendBroadcast(
                Intent()
                    .setAction("nova.platform.terminal.module.TIME_CHANGE_ACTION")
                    .putExtra("time", timeDelta)
            )
        } else if (Math.abs(timeDelta) >= shortTermChange) {
            logger.info("time changed short term: $timeDelta ms")
            mContext.sendBroadcast(
                Intent()
                    .setAction("nova.platform.terminal.module.TIME_CHANGED_20_ACTION")
                    .putExtra("time", timeDelta)
            )
        } else {
            logger.debug("not notify, time changed not too much:$timeDelta ms")
        }

        // The zone broadcast is separate from the drift check and fires only when a new, different
        // zone id was passed; clock-only calls pass null here.
        if (!newTimezone.isNullOrEmpty() && oldTimezone != newTimezone) {
            logger.info("timezone changed: $oldTimezone -> $newTimezone")
            mContext.sendBroadcast(
                Intent("nova.platform.terminal.module.TIME_CHANGED_TIMEZONE")
                    .putExtra("timezone", newTimezone)
            )
        }
    }

    /**
     * 设置时区后上报时间和时区状态，如果设置时区为 ""，则不上报设置时区记录
     * @param timeZoneId 设置的时区
     * @param statusCode 错误码
     */
    private fun checkToReportSetTimeZone(
        startTime: Long,
        timeZoneId: String?,
        statusCode: Short,
        source: Source,
        orderId: Long
    ) {
        // Requests from the LoRa platform skip all reporting, both status and history.
        if (source.platform == Source.PLATFORM_LORA) {
            logger.info("lora set time, not report")
            return
        }

        val timestamp = TimeUtil.getCurrentTimestamp()
        // The offset is taken for the requested zone id, and a failed lookup counts as 0. For
        // example, 3600000 ms gives `isTimeOffsetEnable` true and `timeOffsetValue` 3600.
        var offset = try{
            getDayLightOffset(timeZoneId)
        } catch (e : Exception) { 0 }
        val timeParam = TimeParam(
            timeZone = TimeUtil.getCurrentTimeZoneID(),
            utcTimeMillis = timestamp,
            isTimeOffsetEnable = offset > 0,
            timeOffsetValue = offset / 1000,
            currentTime = TimeUtil.covertMillis2String(timestamp)
        )

        // The status reports the zone that is current now, which is still the old zone when
        // setting failed.
        reporter.reportStatus(timeParam, "TIME_AND_ZONE", source, orderId)

        //时区不为空时，上报设置时区记录
        if (!timeZoneId.isNullOrEmpty()) {
            reportTimeZoneTask(timeActionGet, startTime, statusCode, source, orderId)
        }
    }

    override fun getTimeZones(): List<Pair<String, String>> {
        // Each label is the offset text from `getGMTOffsetById` in parentheses, followed by the
        // entry's second field, while the id stays as the pair's first value.
        return timezones.map {
            Pair(
                it.first,
                "(${getGMTOffsetById(it.first)}) ${it.second}"
            )
        }
    }

    override fun getGMTOffset(id: String): Int {
        return getTimeGMTOffset(id)
    }

    override fun getGMTOffsetById(id: String): String {
        return getTimeGMTOffsetById(id)
    }

    override fun setInjector(injector: TimeServiceInjector?) {
        this.injector = injector
    }
}
