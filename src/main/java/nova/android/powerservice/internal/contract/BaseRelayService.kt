/*
 * Switches the relays of one power port, keeps a timed policy keyed by relay type, and reports
 * status and history for that port. Subclasses supply the logger, the policy storage key and the
 * port index. Both switch entry points catch their error and pass it to afterExecuted, which
 * updates the record through PowerManager, schedules a delayed report and only then rethrows.
 * setRelayPolicyByType validates the policy, cancels the jobs of the stored policy, saves the new
 * one and restarts the jobs. startRelayPolicy first applies the latest past trigger for each type,
 * then registers Quartz jobs in a group named after the port.
 */
package nova.android.powerservice.internal.contract

import java.util.Date
import java.util.concurrent.TimeUnit
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaNotFoundException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.jobschedulercomponent.CronExpressionExtension
import nova.android.jobschedulercomponent.QuartzManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.powerservice.R
import nova.android.powerservice.external.bean.PowerState
import nova.android.powerservice.external.bean.RelayAction
import nova.android.powerservice.external.bean.RelayConditionByType
import nova.android.powerservice.external.bean.RelayConditionByTypeForJob
import nova.android.powerservice.external.bean.RelayConfig
import nova.android.powerservice.external.bean.RelayInfoBean
import nova.android.powerservice.external.bean.RelayPolicy
import nova.android.powerservice.external.bean.RelayStatuses
import nova.android.powerservice.external.contract.BaseRelayApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil
import nova.android.toolscomponent.reflect.TypeBuilder

abstract class BaseRelayService : BaseRelayApi {
    abstract val logger: IBaseLogger
    /**
     * Key for the stored policy JSON. stopRelayPolicy and startRelayPolicy both reload the policy
     * through it, so it must not change between their calls.
     */
    abstract fun getKeyPolicy(): String
    /**
     * Port index of this service. -2 selects SOLIDPOWER report labels and, in the manual and
     * policy reports, -1 selects RELAYPOWER. The value also forms the job group name.
     */
    abstract fun getPortIndex(): Byte
    /**
     * 下发继电器配置信息
     */
    @Throws(NovaUnsupportedException::class)
    protected fun onConfigRelay(config: RelayConfig?, orderId: Long = -1) {
        // Set of relay types present in the new configuration. It is null when config or its
        // config list is null.
        val types = config?.config?.flatMap {
            it.data ?: emptyList()
        }?.map {
            it.type
        }?.toSet()
        // Keeps only the stored conditions whose type still appears in the new configuration; for
        // example, types {A, B} drop every condition of type C. A null types set drops all
        // conditions.
        getRelayPolicyByType()?.let { relayPolicyByType ->
            relayPolicyByType.conditions = relayPolicyByType.conditions?.filter {
                types?.contains(it.type) == true
            }
            // Goes through setRelayPolicyByType, so the kept conditions are validated again and
            // the jobs are restarted. If validation throws, the status reports below are not sent.
            setRelayPolicyByType(relayPolicyByType, config?.source ?: Source(), orderId)
        }
        // 端口 -2 为固态电源
        val msgTitle = if (getPortIndex().toInt() == -2) {
            "STATUS_SOLIDPOWER"
        } else {
            "STATUS_FUNCTIONPOWER"
        }
        // Message type 0 and monitoring type 119 for port -2; 1 and 66 for every other port.
        val msgType: Byte = if (getPortIndex().toInt() == -2) 0 else 1
        val monitoringType =
            if (getPortIndex().toInt() == -2) 119.toShort() else 66.toShort()
        reportStatus(msgTitle, msgType, monitoringType, config?.source ?: Source(), orderId = orderId)
        reportStatus("STATUS_FUNCTIONPOWER", 1, 66, config?.source ?: Source(), orderId = orderId)
    }

    @Throws(NovaUnsupportedException::class)
    override fun switchRelays(list: List<RelayStatuses>, source: Source, orderId: Long): Boolean {
        // Taken before any switching, so the history report's start time covers the whole
        // operation.
        val start = System.currentTimeMillis()
        var err: Exception? = null
        try {
            // Switching stops at the first relay that throws. Relays already switched stay
            // switched, and the error goes to afterExecuted instead of escaping here.
            list.forEach { statuses ->
                statuses.data?.forEach { data ->
                    switchRelay(data.status, statuses.portIndex, statuses.deviceIndex, data.powerIndex)
                }
            }
        } catch (e: NovaException) {
            e.printStackTrace()
            err = e
        } catch (e: Exception) {
            e.printStackTrace()
            err = e
        }
        // Passes the list unchanged, so the record and the history report use the states exactly
        // as requested.
        return afterExecuted(source, orderId, start, err, null, list)
    }

    @Throws(NovaUnsupportedException::class)
    override fun switchRelayByType(type: String, enable: Boolean, source: Source, orderId: Long): Boolean {
        // A single type is wrapped into a one-entry map so both overloads share one path.
        return switchRelayByType(mapOf(type to enable), source, orderId)
    }

    @Throws(NovaUnsupportedException::class)
    override fun switchRelayByType(switch: Map<String, Boolean>, source: Source, orderId: Long): Boolean {
        val start = System.currentTimeMillis()
        var err: Exception? = null
        try {
            // Every relay of a type gets the same requested status. A type that matches no relay
            // throws NovaNotFoundException, which the catch below holds. Types handled before it
            // in map order stay switched.
            switch.forEach { (type, status) ->
                getRelaysByType(type).takeIf {
                    !it.isNullOrEmpty()
                }?.forEach { relayStatuses ->
                    relayStatuses.data?.forEach {
                        switchRelay(status, relayStatuses.portIndex, relayStatuses.deviceIndex, it.powerIndex)
                    }
                } ?: run {
                    throw NovaNotFoundException("not found type: $type")
                }
            }
        } catch (e: NovaException) {
            e.printStackTrace()
            err = e
        } catch (e: Exception) {
            e.printStackTrace()
            err = e
        }
        // Passes the map instead of a list, so afterExecuted rebuilds the affected relays from the
        // configuration.
        return afterExecuted(source, orderId, start, err, switch, null)
    }

    @Throws(NovaUnsupportedException::class)
    private fun afterExecuted(
        source: Source,
        orderId: Long,
        start: Long,
        err: Exception?,
        map: Map<String, Boolean>?,
        list: List<RelayStatuses>?
    ): Boolean {
        // A list is used as given. A map is expanded by looking up each type's relays again and
        // overwriting their status with the requested value; for example, {A: true} yields every A
        // relay with status true. A type with no relays adds nothing, and the result is null when
        // both inputs are null.
        val updatedRelays = if (list != null) {
            list
        } else if (map != null) {
            mutableListOf<RelayStatuses>().apply {
                for (type in map.keys) {
                    val relays = this@BaseRelayService.getRelaysByType(type)
                    relays?.forEach { relayStatuses ->
                        relayStatuses.data?.forEach { info ->
                            map[type]?.let { info.status = it }
                        }
                    }
                    this.addAll(relays ?: emptyList())
                }
            }
        } else null
        // Also passes a lambda that returns this service's current relay statuses.
        PowerManager.updateRecord(updatedRelays, source, orderId) {
            this.getRelayStatuses()
        }
        // Runs later on the timer thread and captures err, map, list, source and orderId. Its
        // reports therefore read relay states after the delay, not at switch time.
        val reportTask = object : ScheduleTimerExecutor.AbstractFutureTask() {
            override fun execute() {
                reportStatus(
                    if (getPortIndex().toInt() == -2) {
                        "MANUAL_SOLIDPOWER"
                    } else {
                        if (getPortIndex().toInt() == -1) {
                            "MANUAL_RELAYPOWER"
                        } else {
                            "MANUAL_FUNCTIONPOWER"
                        }
                    },
                    1,
                    66,
                    source,
                    orderId = orderId
                )

                // 0 on success, the errorCode of a NovaException, or 1 for any other exception.
                val statusCode: Short = if (err == null) {
                    0
                } else {
                    if (err is NovaException) err.errorCode else 1
                }
                val errorContent = if (getPortIndex().toInt() == -2) {
                    "MANUAL_SOLIDPOWER"
                } else {
                    if (getPortIndex().toInt() == -1) {
                        "MANUAL_RELAYPOWER"
                    } else {
                        "MANUAL_FUNCTIONPOWER"
                    }
                }
                // Monitoring type 117 for port -2, otherwise 66.
                val monitoringType =
                    if (getPortIndex().toInt() == -2) 117.toShort() else 66.toShort()
                // Only one history overload runs. The map wins when present, and nothing is
                // reported when both are null.
                if (map != null) {
                    reportHistory(
                        start,
                        map,
                        statusCode,
                        errorContent,
                        monitoringType,
                        source,
                        orderId = orderId
                    )
                } else if (list != null){
                    reportHistory(
                        start,
                        list,
                        statusCode,
                        errorContent,
                        monitoringType,
                        source,
                        orderId = orderId
                    )
                }
            }
        }
        // All-off means every map value is false, or every relay of every list entry is off. A
        // list entry with null data counts as not all-off, and an empty map or list counts as
        // all-off. Example: {A: false, B: false} waits 5 seconds, {A: false, B: true} waits 12.
        val isAllFalse = map?.all {
            !it.value
        } == true || list?.all { statuses -> statuses.data?.all { !it.status } == true } == true
        // 全部关闭时 5 秒后上报，否则 12 秒后上报
        val timeGap: Long =
            if (isAllFalse) 5L else 12L
        ScheduleTimerExecutor.schedule(reportTask, timeGap, TimeUnit.SECONDS)

        // Rethrown only after the record update and the scheduled report, so a failed switch is
        // still recorded and reported with its status code.
        if (err != null) throw err
        return true
    }

    @Throws(NovaUnsupportedException::class)
    override fun getRelaysByType(type: String): List<RelayStatuses>? {
        // For each port and device entry, keeps only the relays of the requested type and skips
        // entries left empty. An empty result becomes null, which switchRelayByType treats as an
        // unknown type.
        val relayStatuses = mutableListOf<RelayStatuses>()
        getRelayConfig()?.config?.forEach { statuses ->
            statuses.data?.filter {
                type == it.type
            }.takeIf {
                !it.isNullOrEmpty()
            }?.let {
                relayStatuses.add(
                    RelayStatuses(statuses.portIndex, statuses.deviceIndex, it)
                )
            }
        }
        return relayStatuses.takeIf {
            it.isNotEmpty()
        }
    }

    override fun getRelayPolicyByType(): RelayPolicy<RelayConditionByType>? {
        // Builds the generic type RelayPolicy<RelayConditionByType> so the conditions deserialize
        // with their element type. The cast to the nullable policy is unchecked.
        return PowerManager.sp.getJsonBean(
            getKeyPolicy(),
            TypeBuilder.newInstance(RelayPolicy::class.java)
                .addTypeParam(RelayConditionByType::class.java).build()
        ) as RelayPolicy<RelayConditionByType>?
    }

    @Throws(NovaUnsupportedException::class)
    override fun setRelayPolicyByType(policy: RelayPolicy<RelayConditionByType>?, source: Source, orderId: Long): Boolean {
        // Validates every condition before anything is stopped or saved. A single bad condition
        // rejects the whole policy and leaves the running jobs untouched.
        policy?.conditions?.forEach {
            // 校验cron
            val cronIsInvalid = it.cron.isNullOrEmpty() || it.cron?.all { cron -> cron.isEmpty() } == true
            if (cronIsInvalid) {
                throw NovaInvalidParamsException(BaseApplication.getAppContext().getString(R.string.invalid_json))
            }
            // An empty or missing time is unbounded. Only when both times are set must start be
            // strictly earlier, so equal times are rejected.
            val startTime = it.startTime?.takeIf { it.isNotEmpty() }?.let { TimeUtil.covertString2Millis(it) }
            val endTime = it.endTime?.takeIf { it.isNotEmpty() }?.let { TimeUtil.covertString2Millis(it) }
            if (startTime != null && endTime != null && startTime >= endTime) {
                throw NovaInvalidParamsException(BaseApplication.getAppContext().getString(R.string.invalid_start_end_time, it.startTime, it.endTime))
            }
        }
        // Cancels jobs using the policy still stored, so it has to run before the save overwrites
        // it.
        stopRelayPolicy()
        val isSuccess = PowerManager.sp.saveJsonBean(getKeyPolicy(), policy)
        // Jobs restart and the report is sent only when saving returned true. A failed save leaves
        // the old jobs cancelled.
        if (isSuccess) {
            startRelayPolicy()
            if (source.isFromCloud) {
                logger.info("policy is from cloud(${source.platform}), not report")
            } else {
                // Reports all relay policies, not only this port's, and prefers the source and
                // orderId stored on the policy over the caller's.
                PowerManager.reportApi.reportPolicyWithMicroService(
                    PowerManager.getAllRelayPolicyProtocolBean(),
                    if (getPortIndex().toInt() == -2) {
                        "POLICY_SOLIDPOWER"
                    } else {
                        if (getPortIndex().toInt() == -1) {
                            "POLICY_RELAYPOWER"
                        } else {
                            "POLICY_FUNCTIONPOWER"
                        }
                    }, 2, 66, policy?.source ?: source, policy?.orderId ?: orderId
                )
            }
        }
        return isSuccess
    }

    @Throws(NovaUnsupportedException::class)
    override fun startRelayPolicy() {
        val relayPolicy = getRelayPolicyByType()
        // A disabled policy or one with no conditions starts no jobs and switches nothing.
        if (relayPolicy?.enable == true && !relayPolicy.conditions.isNullOrEmpty()) {
            // 执行最近一条cron对应的任务
            val nearestPolicyCondition = getNearestPolicyCondition(relayPolicy)
            logger.info("startRelayPolicy: nearest condition: ${JsonUtil.toJsonString(nearestPolicyCondition)}")
            // Each type is switched separately and failures are only logged, so one missing type
            // blocks neither the others nor the job setup below.
            nearestPolicyCondition.forEach {
                try {
                    switchRelayByType(it.type, it.status, relayPolicy.source ?: Source(), relayPolicy.orderId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.info("startRelayPolicy: switch type ${it.type} failed: ${e.message}")
                }
            }
            // 添加任务
            relayPolicy.conditions?.forEach { condition ->
                condition.takeIf {
                    // Conditions failing willTrig get no jobs and are logged as expired. The same
                    // log line also appears when such a condition's cron list is null.
                    it.willTrig()
                }?.cron?.forEach { cron ->
                    cron.takeIf { it.isNotEmpty() }?.run {
                        logger.info("start cron: $cron")
                        // Each job goes into a group for each port under its own name (count in
                        // the group and cron), so two conditions with the same cron on one port
                        // both run; stopRelayPolicy's cancelJob removes the whole group.
                        QuartzManager.addJob(
                            this, getGroupName(),
                            RelayTypeJob::class.java, Triple(
                                RelayConditionByTypeForJob(
                                    getPortIndex(),
                                    condition.type,
                                    condition.status,
                                    condition.flag,
                                    condition.enable,
                                    condition.cron,
                                    condition.startTime,
                                    condition.endTime
                                ),
                                relayPolicy.source ?: Source(),
                                relayPolicy.orderId
                            ), condition.startTime?.takeIf {
                                // An empty or missing start or end time gives a null bound for the
                                // job.
                                it.isNotEmpty()
                            }?.let {
                                Date(TimeUtil.covertString2Millis(it))
                            }, condition.endTime?.takeIf {
                                it.isNotEmpty()
                            }?.let {
                                Date(TimeUtil.covertString2Millis(it))
                            }
                        )
                    }
                } ?: logger.info("expired condition: ${condition.cron}, from ${condition.startTime} to ${condition.endTime}, enable: ${condition.enable}")
            }
        }
    }

    override fun stopRelayPolicy() {
        // Cancels by cron string within this port's group, for whatever policy is currently
        // stored.
        getRelayPolicyByType()?.conditions?.forEach { condition ->
            condition.cron?.forEach { cron ->
                QuartzManager.cancelJob(cron, getGroupName())
            }
        }
    }

    /**
     * Example: port 3 gives "relayGroup3" and port -2 gives "relayGroup-2".
     */
    private fun getGroupName() = "relayGroup${getPortIndex()}"

    protected fun reportStatus(taskType: String, type: Byte, what: Short, source: Source?, orderId: Long) {
        // Reads states through PowerManager.relayApi and encodes each relay as 0 when its status
        // is true (on) and 1 when false.
        PowerManager.reportApi.reportStatusWithMicroService(
            data = PowerManager.relayApi.getRelayStatuses()?.map { statuses ->
                PowerState(
                    statuses.portIndex.toInt(),
                    statuses.deviceIndex.toInt(),
                    statuses.data?.map {
                        RelayInfoBean(
                            it.powerIndex.toInt(),
                            it.type,
                            if (it.status) 0 else 1
                        )
                    }
                )
            },
            taskType = taskType,
            source = source ?: Source(), orderId = orderId, type = type, what = what
        )
    }

    /**
     * 上报本次操作涉及类型的继电器的当前状态及期望状态
     */
    protected fun reportHistory(startTime: Long, switch: Map<String, Boolean>, statusCode: Short, taskType: String, what: Short, source: Source?, orderId: Long) {
        // Reports only relays whose type is a key of the map, each with its current state and the
        // expected state from the map. For example, with {A: true} and relay A currently off, the
        // current value is 1 and the expected value is 0.
        PowerManager.reportApi.reportHistoryWithMicroService(
            startTime = startTime,
            endTime = System.currentTimeMillis(),
            statusCode = statusCode,
            data = getRelayStatuses()?.map {
                PowerState(
                    it.portIndex.toInt(),
                    it.deviceIndex.toInt(),
                    it.data?.filter {
                        // Relays of types not in this operation are left out, though their port
                        // and device entry is still listed.
                        switch.containsKey(it.type)
                    }?.map {
                        RelayInfoBean(
                            it.powerIndex.toInt(),
                            it.type,
                            if (it.status) 0 else 1,
                            if (switch[it.type ?: ""] == true) 0 else 1
                        )
                    }
                )
            },
            source = source ?: Source(),
            type =  1,
            what = what,
            taskType = taskType,
            orderId = orderId
        )
    }

    /**
     * 上报本次操作涉及的继电器的当前状态及期望状态
     */
    protected fun reportHistory(startTime: Long, switch: List<RelayStatuses>, statusCode: Short
        , taskType: String, what: Short, source: Source?, orderId: Long) {
        // One action per requested relay, identified by port, device and power index.
        val modified = switch.flatMap { statuses ->
            statuses.data?.map { RelayAction(statuses.portIndex, statuses.deviceIndex, it.powerIndex, it.status) } ?: emptyList()
        }
        // Matches current relays to actions on all three indexes and drops relays that were not
        // requested. If a relay was requested twice, the first action gives the expected value: 0
        // when its status is true.
        val state = getRelayStatuses()?.map { statuses ->
            PowerState(
                statuses.portIndex.toInt(),
                statuses.deviceIndex.toInt(),
                statuses.data?.filter { data ->
                    modified.any { action -> action.portIndex == statuses.portIndex && action.deviceIndex == statuses.deviceIndex && action.powerIndex == data.powerIndex
                    }
                }?.map {
                    RelayInfoBean(
                        it.powerIndex.toInt(),
                        it.type,
                        if (it.status) 0 else 1,
                        if (modified.firstOrNull { action -> action.portIndex == statuses.portIndex && action.deviceIndex == statuses.deviceIndex && action.powerIndex == it.powerIndex }?.status == true) 0 else 1
                    )
                }
            )
        }
        PowerManager.reportApi.reportHistoryWithMicroService(
            startTime = startTime,
            endTime = System.currentTimeMillis(),
            statusCode = statusCode,
            data = state,
            source = source ?: Source(),
            type =  1,
            what = what,
            taskType = taskType,
            orderId = orderId
        )
    }

    /**
     * Returns at most one condition per type: the one whose cron fired most recently before now. A
     * type with no such past trigger contributes nothing.
     */
    private fun getNearestPolicyCondition(relayPolicy: RelayPolicy<RelayConditionByType>): List<RelayConditionByType> {
        logger.debug("getNearestPolicyCondition")
        return mutableListOf<RelayConditionByType>().apply {
            relayPolicy.takeIf {
                it.enable && !it.conditions.isNullOrEmpty()
            }?.let {
                // 按类型分组
                it.conditions?.groupBy {
                    it.type
                }?.values?.forEach {
                    // Each type group takes a fresh current time as its reference point.
                    Date().let { curDate ->
                        var nearestDate: Date? = null
                        var nearestPolicyCondition: RelayConditionByType? = null
                        // 对当前处于有效期内的策略，取各cron在当前时间之前的上一次触发时间，找到最近的那一个
                        it.forEach {
                            it.takeIf {
                                // Conditions outside their valid period are skipped. Empty cron
                                // strings are dropped before parsing.
                                it.isNowInValidPeriod()
                            }?.cron?.filter {
                                it.isNotEmpty()
                            }?.forEach { cron ->
                                CronExpressionExtension(cron).getTimeBefore(
                                    curDate,
                                    it.startTime,
                                    it.endTime
                                )?.let { previousDate ->
                                    logger.debug("previousDate: $previousDate, nearestDate: $nearestDate")
                                    // Strictly greater, so on equal times the earlier condition in
                                    // the list wins. For example, triggers at 08:00 and 09:00
                                    // before a current time of 10:00 pick the 09:00 one.
                                    if (previousDate.time > (nearestDate?.time ?: 0)) {
                                        nearestDate = previousDate
                                        nearestPolicyCondition = it
                                        logger.debug("nearestPolicyCondition: ${JsonUtil.toJsonString(nearestPolicyCondition)}")
                                    }
                                }
                            }
                        }
                        nearestPolicyCondition?.let {
                            add(it)
                        }
                    }
                }
            }
        }
    }
}
