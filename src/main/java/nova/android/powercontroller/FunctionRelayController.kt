/*
 * Routes relay switch commands, status queries and timed relay policies from local or cloud
 * requests to four router-injected relay APIs. Cloud entry points turn string port and connect
 * indices into the local beans, then hand them to the local methods. Switch methods call the relay
 * API at once but report to the listener only after a scheduled delay of 5 or 12 seconds. Policy
 * setting picks the native, external or function relay API from portIndex -1, -2 or any other
 * value, after merging conditions into per-type policies. Status reads map a relay status of true
 * to action 0 and false to 1.
 */
package nova.android.powercontroller

import java.util.concurrent.TimeUnit

import nova.android.R
import nova.android.cloudcomponent.external.bean.CloudResponse
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.powerservice.external.api.ExternalRelayApi
import nova.android.powerservice.external.api.FunctionRelayApi
import nova.android.powerservice.external.api.NativeRelayApi
import nova.android.powerservice.external.api.RelayApi
import nova.android.powerservice.external.bean.FunctionRelayControl
import nova.android.powerservice.external.bean.FunctionRelayPolicy
import nova.android.powerservice.external.bean.FunctionRelayPolicyByCloud
import nova.android.powerservice.external.bean.MultiFunctionRelayByCloud
import nova.android.powerservice.external.bean.MultiFunctionRelayManual
import nova.android.powerservice.external.bean.MultiFunctionRelayResponsePolicy
import nova.android.powerservice.external.bean.PowerCondition
import nova.android.powerservice.external.bean.PowerState
import nova.android.powerservice.external.bean.RelayConditionByType
import nova.android.powerservice.external.bean.RelayInfo
import nova.android.powerservice.external.bean.RelayInfoBean
import nova.android.powerservice.external.bean.RelayPolicy
import nova.android.powerservice.external.bean.RelayStatuses
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.TimeUtil

/**
 * 功能继电器控制实现
 */
class FunctionRelayController {
    lateinit var nativeRelayApi: NativeRelayApi
    lateinit var externalRelayApi: ExternalRelayApi
    lateinit var functionRelayApi: FunctionRelayApi
    lateinit var relayApi: RelayApi

    /**
     * The lateinit API fields are filled only by this injection; touching one before it succeeds
     * throws UninitializedPropertyAccessException.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 按索引开关继电器
     */
    fun switchRelayByIndex(manualControlList: List<MultiFunctionRelayManual>?, source: Source, orderId: Long, listener: ResponseListener) {
        // A null list is answered through the listener with invalidJson and no exception, unlike
        // bad actions below, which throw to the caller.
        if (manualControlList == null) {
            listener.response(ResponseResult.invalidJson())
            return
        }
        // Every condition's action must be 0 or 1; checking all of them first means nothing is
        // switched if any one is bad.
        manualControlList.forEach {
            it.conditions?.forEach { condition ->
                if (condition.action != 0 && condition.action != 1) {
                    throw NovaInvalidParamsException(BaseApplication.getAppContext().getString(R.string.invalid_param, "action", "${condition.action}"))
                }
            }
        }
        // 是否有多条
        val allConditions = manualControlList.flatMap { it.conditions ?: emptyList() }
        // True when any type occurs more than once across all entries, e.g. type "A" on ports 1
        // and 2; such requests need the per-relay protocol, while one relay per type can be
        // switched by type.
        val hasMoreConditions = allConditions.groupBy { it.type }.values.any { it.size > 1 }

        if (hasMoreConditions) {
            // 多条，使用新的协议控制
            val mManualControlList = manualControlList.map {
                // toByte and toShort truncate, so a portIndex of 300 becomes 44; indices must fit
                // the narrower types.
                RelayStatuses(it.portIndex.toByte(),
                        it.connectIndex.toShort(),
                        it.conditions?.map {
                            // Action 0 becomes status true and 1 becomes false, the reverse of the
                            // mapping in the status getters.
                            RelayInfo(it.powerIndex.toByte(), it.type, it.action == 0)
                        })
            }
            // The switch runs synchronously and its result is captured here; the scheduled task
            // only reports it later.
            val switchRelays = relayApi.switchRelays(mManualControlList, source, orderId)
            val timer = object : ScheduleTimerExecutor.AbstractFutureTask() {
                override fun execute() {
                    if (switchRelays) {
                        listener.response(ResponseResult.success())
                    } else {
                        listener.response(ResponseResult.error())
                    }
                }
            }
            val allStatus = mutableListOf<RelayInfo>().apply {
                mManualControlList.forEach {
                    addAll(it.data ?: emptyList())
                }
            }
            // Waits 12 seconds if any relay is set to true and 5 seconds if all are false, e.g.
            // one true among three gives 12.
            val time = if (allStatus.any { it.status }) 12L else 5L
            ScheduleTimerExecutor.schedule(timer, time, TimeUnit.SECONDS)
        } else {
            // Reached only when no type repeats, so the duplicate-type check in switchRelayByType
            // cannot fail on this path.
            switchRelayByType(manualControlList, source, orderId, listener)
        }
    }

    /**
     * 根据类型开关继电器
     */
    fun switchRelayByType(controlList: List<MultiFunctionRelayManual>?, source: Source, orderId: Long, listener: ResponseListener) {
        if (controlList == null) {
            listener.response(ResponseResult.invalidJson())
            return
        }
        // Flattens conditions from all entries, discarding port and connect indices; only type and
        // action reach the API.
        val conditions = arrayListOf<RelayInfoBean>().apply {
            controlList.forEach {
                addAll(it.conditions ?: emptyList())
            }
        }

        // Blank or null types are rejected before grouping, so the later "?: """ fallback never
        // merges a missing type with others.
        if (conditions.any { it.type.isNullOrEmpty() }) {
            throw NovaInvalidParamsException(BaseApplication.getAppContext().getString(R.string.empty_param, "type"))
        }
        // 是否多条
        val groupedConditions = conditions.groupBy { it.type }
        // Direct callers sending the same type twice get an exception rather than a listener
        // response.
        if (groupedConditions.values.any {  it.size > 1 }) {
            // 多个条件
            throw NovaInvalidParamsException(BaseApplication.getAppContext().getString(R.string.invalid_param, "type", "multiple type"))
        }
        if (conditions.any {
                        !(it.action == 0
                                || it.action == 1)
                    }) {
            throw NovaInvalidParamsException(BaseApplication.getAppContext().getString(R.string.invalid_param, "action", ""))
        }
        val failed = arrayListOf<String?>()
        val switchRelayByType = functionRelayApi.switchRelayByType(
                conditions.groupBy { it.type ?: "" }.mapValues {
                    it.value[0].action == 0
                }, source, orderId)
        val timer = object : ScheduleTimerExecutor.AbstractFutureTask() {
            override fun execute() {
                if (switchRelayByType) {
                    listener.response(ResponseResult.success())
                } else {
                    listener.response(ResponseResult.error(failed.joinToString()))
                }
            }
        }
        // The by-type path always waits a fixed 12 seconds before answering, whatever the
        // requested actions.
        ScheduleTimerExecutor.schedule(timer, 12, TimeUnit.SECONDS)
    }

    /**
     * 手动控制功能继电器
     */
    fun oldSwitchRelayByLocal(data: FunctionRelayControl<MultiFunctionRelayManual>?, source: Source, orderId: Long, listener: ResponseListener) {
        // Source and orderId carried inside the payload override the parameters when non-null; a
        // null payload reaches switchRelayByIndex as a null list and yields invalidJson.
        switchRelayByIndex(data?.data, data?.source ?: source, data?.orderId ?: orderId, listener)
    }

    /**
     * 手动控制功能继电器
     */
    fun oldSwitchRelayByCloud(jsonObject: FunctionRelayControl<MultiFunctionRelayByCloud>?, source: Source, orderId: Long, listener: ResponseListener) {
        // If every condition has powerIndex -1 (or -2), both port and connect become that value;
        // otherwise the strings are parsed, and unparsable or null strings become 0. An empty
        // conditions list also counts as all -1, since all() is true on an empty list.
        val data = jsonObject?.data?.map {
            MultiFunctionRelayManual(
                    if (it.conditions?.all { it.powerIndex == -1 } == true)
                        -1
                    else if (it.conditions?.all { it.powerIndex == -2 } == true)
                        -2
                    else
                        it.portIndex?.toIntOrNull() ?: 0,
                    if (it.conditions?.all { it.powerIndex == -1 } == true)
                        -1
                    else if (it.conditions?.all { it.powerIndex == -2 } == true)
                        -2
                    else
                        it.connectIndex?.toIntOrNull() ?: 0,
                    it.conditions
            )
        }
        // A null cloud payload becomes a null local payload, so the listener receives invalidJson.
        oldSwitchRelayByLocal(jsonObject?.let {
            FunctionRelayControl(
                    data = data,
                    source = it.source,
                    orderId = it.orderId,
                    playerIdentifier = it.playerIdentifier,
                    type = it.type
            )
        }, source, orderId, listener)
    }

    /**
     * 获取所有继电器状态
     */
    fun getAllRelayStatus(source: Source): ResponseResult {
        // A null status list from the API becomes an empty success rather than an error.
        return ResponseResult.success(CloudResponse(relayApi.getRelayStatuses()?.map { PowerState(it.portIndex.toInt(), it.deviceIndex.toInt(), it.data?.map { RelayInfoBean(it.powerIndex.toInt(), it.type, if (it.status) 0 else 1) }) } ?: emptyList<PowerState>(), source))
    }

    /**
     * 获取功能继电器手动状态
     */
    fun getFunctionRelayManualStatus(): ResponseResult {
        // Unlike getAllRelayStatus, a null status list here produces an error response.
        return functionRelayApi.getRelayStatuses()?.map { MultiFunctionRelayManual(it.portIndex.toInt(), it.deviceIndex.toInt(), it.data?.map { RelayInfoBean(it.powerIndex.toInt(), it.type, if (it.status) 0 else 1) }) }.let {
            if (it != null)
                ResponseResult.success(FunctionRelayControl(it))
            else
                ResponseResult.error()
        }
    }

    /**
     * 获取继电器状态
     */
    fun getFunctionRelayStatus(): ResponseResult {
        // Same conversion as the manual status query, wrapped in a CloudResponse instead of a
        // FunctionRelayControl.
        return functionRelayApi.getRelayStatuses()?.map { PowerState(it.portIndex.toInt(), it.deviceIndex.toInt(), it.data?.map { RelayInfoBean(it.powerIndex.toInt(), it.type, if (it.status) 0 else 1) }) }.let {
            if (it != null)
                ResponseResult.success(CloudResponse(it))
            else
                ResponseResult.error()
        }
    }

    /**
     * 设置功能继电器策略
     */
    fun setFunctionRelayPolicy(data: FunctionRelayControl<FunctionRelayPolicy>?, source: Source): ResponseResult {
        if (data == null) return ResponseResult.invalidJson()
        var allSet = true
        // Each policy is applied independently; one failure does not stop the rest, it only makes
        // the final result an error.
        data.data?.forEach {
            // Conditions from all commands of the policy are flattened; commands with null
            // conditions contribute nothing, and null commands leave conditions null, which counts
            // as success.
            val conditions = it.commands?.flatMap { it.conditions ?: emptyList() }
            // -1 sends the policy to the native relay API, -2 to the external one and any other
            // port index to the function relay API.
            val set = when (it.portIndex) {
                -1 -> {
                    try {
                        if (conditions != null) {
                            // Drops conditions whose type has no relays on the target API, so
                            // unknown types are silently ignored rather than failing.
                            val type = listPolicyToTypePolicy(conditions.filter {
                                nativeRelayApi.getRelaysByType(it.type ?: "")?.isNotEmpty() == true
                            }, data.source ?: source, data.orderId)
                            // When no condition survives filtering, nothing is sent and the entry
                            // still counts as set.
                            type.takeIf { !it.conditions.isNullOrEmpty() }?.let {
                                nativeRelayApi.setRelayPolicyByType(it, it.source ?: source, it.orderId)
                            } ?: true
                        } else {
                            true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }
                -2 -> {
                    try {
                        if (conditions != null) {
                            val type = listPolicyToTypePolicy(conditions.filter {
                                externalRelayApi.getRelaysByType(it.type ?: "")?.isNotEmpty() == true
                            }, data.source ?: source, data.orderId)
                            type.takeIf { !it.conditions.isNullOrEmpty() }?.let {
                                externalRelayApi.setRelayPolicyByType(it, it.source ?: source, it.orderId)
                            } ?: true
                        } else {
                            true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }
                else -> {
                    try {
                        if (conditions != null) {
                            val type = listPolicyToTypePolicy(conditions.filter {
                                functionRelayApi.getRelaysByType(it.type ?: "")?.isNotEmpty() == true
                            }, data.source ?: source, data.orderId)
                            type.takeIf { !it.conditions.isNullOrEmpty() }?.let {
                                functionRelayApi.setRelayPolicyByType(it, it.source ?: source, it.orderId)
                            } ?: true
                        } else {
                            true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }
            }
            // The set value is computed before this line, so an earlier failure does not skip
            // later API calls.
            allSet = allSet && set
        }
        return if (allSet) {
            ResponseResult.success()
        } else {
            ResponseResult.error()
        }
    }

    /**
     * 将条件列表按时间、类型等合并为按类型的策略
     */
    private fun listPolicyToTypePolicy(list: List<PowerCondition>, source: Source, orderId: Long): RelayPolicy<RelayConditionByType> {
        // Conditions sharing cron, start and end time, type, status, flag and enable form one
        // group; since type is in the key, each group yields one by-type condition taken from its
        // first member, so a later condition with a different action is dropped. An empty list
        // leaves conditions null.
        val conditions = list.takeIf { it.isNotEmpty() }
                ?.groupBy { "${(it.cron ?: emptyList()).joinToString()}-${it.startTime}-${it.endTime}-${it.type}-${it.status}-${it.flag}-${it.enable}" }
                ?.entries
                ?.flatMap { entry ->
                    entry.value.groupBy { it.type ?: "" }.map {
                        val condition = it.value[0]
                        // Action 0 becomes true; start and end times are widened from short to
                        // standard form, with the boolean telling the helper which end of the
                        // range it handles.
                        RelayConditionByType(it.key, condition.action == 0,
                                condition.flag, condition.enable, condition.cron,
                                TimeUtil.shortTimeToStandardTime(condition.startTime, true),
                                TimeUtil.shortTimeToStandardTime(condition.endTime, false))
                    }
                }
        return RelayPolicy(source, true, conditions, orderId)
    }

    /**
     * 设置功能继电器策略
     */
    fun setFunctionRelayPolicyByCloud(jsonObject: FunctionRelayControl<FunctionRelayPolicyByCloud>?, source: Source): ResponseResult {
        // Applies the same -1/-2 sentinel rule as oldSwitchRelayByCloud, but tests the conditions
        // of all commands together.
        val data = jsonObject?.data?.map {
            FunctionRelayPolicy(
                    it.enable,
                    it.commands,
                    if (it.commands?.flatMap { it.conditions ?: emptyList() }?.all { it.powerIndex == -1 } == true)
                        -1
                    else if (it.commands?.flatMap { it.conditions ?: emptyList() }?.all { it.powerIndex == -2 } == true)
                        -2
                    else
                        it.portIndex?.toIntOrNull() ?: 0,
                    if (it.commands?.flatMap { it.conditions ?: emptyList() }?.all { it.powerIndex == -1 } == true)
                        -1
                    else if (it.commands?.flatMap { it.conditions ?: emptyList() }?.all { it.powerIndex == -2 } == true)
                        -2
                    else
                        it.connectIndex?.toIntOrNull() ?: 0
            )
        }
        // A null cloud payload becomes null and is answered with invalidJson by
        // setFunctionRelayPolicy.
        return setFunctionRelayPolicy(jsonObject?.let {
            FunctionRelayControl(
                    data = data,
                    source = it.source,
                    orderId = it.orderId,
                    playerIdentifier = it.playerIdentifier,
                    type = it.type
            )
        }, source)
    }

    /**
     * 查询功能继电器策略
     */
    fun getFunctionRelayPolicy(): ResponseResult =
            ResponseResult.success(functionRelayApi.getAllRelayPolicyProtocolBean())

    /**
     * 根据类型设置策略
     */
    fun setFunctionRelayPolicyByType(data: List<MultiFunctionRelayResponsePolicy>?, source: Source, orderId: Long): ResponseResult {
        // Validation runs before conversion, so anything it throws reaches the caller without
        // touching the relay API.
        PowerConverter.checkPolicy(data)
        // Only source goes to the API here; orderId is passed into the converted policy instead.
        return if (functionRelayApi.setRelayPolicyByType(
                        PowerConverter.multiFunctionCardRelayPolicyOldToCommon(data, source, orderId, 0), source))
            ResponseResult.success()
        else
            ResponseResult.error()
    }

    /**
     * 获取继电器策略
     */
    fun getPowerPolicy(): ResponseResult {
        // Reads the by-type policies and converts them back to the older multi-function format
        // with the same 0 argument used when setting them.
        return ResponseResult.success(
                PowerConverter.multiFunctionCardRelayPolicyCommonToOld(functionRelayApi.getRelayPolicyByType(), 0))
    }

}
