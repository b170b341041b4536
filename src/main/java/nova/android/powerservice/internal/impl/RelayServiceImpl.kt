/*
 * Routes relay commands across three backends (function, native and external) and merges what they
 * report, choosing the backend by port index: -2 goes to external, -1 to native, and non-negative
 * ports to function. The three backend fields are lateinit and are not assigned in this class, so
 * they must be set before any relay call, or Kotlin throws on first access. Reads query the
 * backends in the fixed order function, native, external and concatenate their lists, with the
 * first non-null source winning. Batch writes run each backend in its own try block and AND the
 * results, so one failing backend does not stop the others. restoreRelayRecord replays the stored
 * record one relay at a time through switchRelay.
 */
package nova.android.powerservice.internal.impl

import android.content.Context
import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.powerservice.external.api.ExternalRelayApi
import nova.android.powerservice.external.api.FunctionRelayApi
import nova.android.powerservice.external.api.NativeRelayApi
import nova.android.powerservice.external.api.RelayApi
import nova.android.powerservice.external.bean.RelayConditionByType
import nova.android.powerservice.external.bean.RelayConfig
import nova.android.powerservice.external.bean.RelayPolicy
import nova.android.powerservice.external.bean.RelayStatuses
import nova.android.powerservice.internal.contract.PowerManager
import nova.android.toolscomponent.JsonUtil

internal class RelayServiceImpl : RelayApi {

    /**
     * Set only by init and not read anywhere in this class.
     */
    private lateinit var mContext: Context

    private val logger: IBaseLogger = LoggerManager.getRunningLogger(TAG)

    /**
     * Handles entries with a non-negative portIndex in the batch calls, and any portIndex other
     * than -1 or -2 in switchRelay.
     */
    lateinit var functionRelayApi: FunctionRelayApi

    lateinit var nativeRelayApi: NativeRelayApi

    lateinit var externalRelayApi: ExternalRelayApi

    /**
     * Stores the context and then hands this instance to NRouter.inject, so init has to run before
     * any other method here.
     */
    override fun init(context: Context) {
        logger.info("init")
        mContext = context
        NRouter.getInstance().inject(this)
    }

    /**
     * Nothing is sent when there is no record, or when its data is null or empty; the elvis on the
     * last line is reached only in those cases, because forEach makes let return a non-null Unit.
     * Each relay entry goes through switchRelay on its own, so routing follows that entry's
     * portIndex. Exceptions are not caught, so a failing entry stops the entries after it. Boolean
     * results are ignored.
     */
    @Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    override fun restoreRelayRecord() {
        val relayRecord = PowerManager.getRelayRecord() ?: run {
            logger.info("no record")
            return
        }
        logger.info("try to restore: ${JsonUtil.toJsonString(relayRecord)}")
        relayRecord.data?.takeIf { it.isNotEmpty() }?.let {
            it.forEach { item ->
                item.data?.forEach { relayInfo ->
                    switchRelay(
                        relayInfo.status,
                        item.portIndex,
                        item.deviceIndex,
                        relayInfo.powerIndex
                    )
                }
            }
        } ?: logger.info("record is empty")
    }

    /**
     * Unlike most reads here, backend exceptions are not caught and reach the caller. Because
     * function's source is assigned unconditionally, a null source from function still lets native
     * or external fill it in. Example: function returns source null with 2 entries and native
     * returns source S with 1 entry, so the result is RelayConfig(S, 3 entries). If all lists are
     * empty, the result is null; a non-empty result with no source gets a default Source().
     */
    @Throws(NovaUnsupportedException::class)
    override fun getRelayConfig(): RelayConfig? {
        var source: Source? = null
        val config = ArrayList<RelayStatuses>()
        functionRelayApi.getRelayConfig()?.let {
            source = it.source
            it.config?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                config.addAll(list)
            }
        }
        nativeRelayApi.getRelayConfig()?.let {
            if (source == null) {
                source = it.source
            }
            it.config?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                config.addAll(list)
            }
        }
        externalRelayApi.getRelayConfig()?.let {
            if (source == null) {
                source = it.source
            }
            it.config?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                config.addAll(list)
            }
        }
        return config.takeIf {
            it.isNotEmpty()
        }?.let {
            RelayConfig(source ?: Source(), it)
        }
    }

    /**
     * 切换继电器，portIndex 为 -2 走外接，-1 走 native，其余走 function
     */
    @Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    override fun switchRelay(enable: Boolean, portIndex: Byte, deviceIndex: Short, powerIndex: Byte): Boolean {
        // Example: portIndex 3 or -5 goes to function, -1 goes to native and -2 goes to external;
        // the index is passed on unchanged.
        return when (portIndex) {
            (-2).toByte() -> {
                externalRelayApi.switchRelay(enable, portIndex, deviceIndex, powerIndex)
            }
            (-1).toByte() -> {
                nativeRelayApi.switchRelay(enable, portIndex, deviceIndex, powerIndex)
            }
            else -> {
                functionRelayApi.switchRelay(enable, portIndex, deviceIndex, powerIndex)
            }
        }
    }

    /**
     * 批量切换继电器
     */
    override fun switchRelays(list: List<RelayStatuses>, source: Source, orderId: Long): Boolean {
        // Starts at true, and a group with no matching entries leaves it at true without calling
        // its backend. A thrown exception makes the result false, but the later groups are still
        // sent. Example: ports 0 and -1, where native throws, gives true and false = false.
        // Entries with portIndex below -2 match none of the three filters and are not sent.
        var result = true
        try {
            result = result and (list.filter {
                it.portIndex.toInt() >= 0
            }.takeIf {
                it.isNotEmpty()
            }?.let {
                functionRelayApi.switchRelays(it, source, orderId)
            } ?: true)
        } catch (e: Exception) {
            e.printStackTrace()
            result = result and false
        }

        try {
            result = result and (list.filter {
                it.portIndex.toInt() == -1
            }.takeIf {
                it.isNotEmpty()
            }?.let {
                nativeRelayApi.switchRelays(it, source, orderId)
            } ?: true)
        } catch (e: Exception) {
            e.printStackTrace()
            result = result and false
        }

        try {
            result = result and (list.filter {
                it.portIndex.toInt() == -2
            }.takeIf {
                it.isNotEmpty()
            }?.let {
                externalRelayApi.switchRelays(it, source, orderId)
            } ?: true)
        } catch (e: Exception) {
            e.printStackTrace()
            result = result and false
        }

        return result
    }

    /**
     * 根据类型批量切换继电器
     */
    override fun switchRelayByType(type: String, enable: Boolean, source: Source, orderId: Long): Boolean {
        // Wraps a single type as a one-entry map for the map overload.
        return switchRelayByType(mapOf(type to enable), source, orderId)
    }

    /**
     * Each backend receives only the types for which its own getRelaysByType returns a non-empty
     * list. A backend that owns none of the types is skipped and counts as true. An empty map
     * returns true without calling any backend. An exception from getRelaysByType inside the
     * filter lands in the same catch, which turns that backend's part into false.
     */
    override fun switchRelayByType(switch: Map<String, Boolean>, source: Source, orderId: Long): Boolean {
        var result = true
        try {
            result = result and (switch.takeIf {
                it.isNotEmpty()
            }?.filter {
                functionRelayApi.getRelaysByType(it.key)?.takeIf { it.isNotEmpty() } != null
            }?.takeIf {
                it.isNotEmpty()
            }?.let {
                functionRelayApi.switchRelayByType(it, source, orderId)
            } ?: true)
        } catch (e: Exception) {
            e.printStackTrace()
            result = result and false
        }

        try {
            result = result and (switch.takeIf {
                it.isNotEmpty()
            }?.filter {
                nativeRelayApi.getRelaysByType(it.key)?.takeIf { it.isNotEmpty() } != null
            }?.takeIf {
                it.isNotEmpty()
            }?.let {
                nativeRelayApi.switchRelayByType(it, source, orderId)
            } ?: true)
        } catch (e: Exception) {
            e.printStackTrace()
            result = result and false
        }

        try {
            result = result and (switch.takeIf {
                it.isNotEmpty()
            }?.filter {
                externalRelayApi.getRelaysByType(it.key)?.takeIf { it.isNotEmpty() } != null
            }?.takeIf {
                it.isNotEmpty()
            }?.let {
                externalRelayApi.switchRelayByType(it, source, orderId)
            } ?: true)
        } catch (e: Exception) {
            e.printStackTrace()
            result = result and false
        }
        return result
    }

    /**
     * Concatenates the backends' lists in order. A backend that throws is only printed and
     * skipped. The result is never null, but it may be empty.
     */
    override fun getRelaysByType(type: String): List<RelayStatuses> {
        val result = ArrayList<RelayStatuses>()
        try {
            functionRelayApi.getRelaysByType(type)?.let {
                result.addAll(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            nativeRelayApi.getRelaysByType(type)?.let {
                result.addAll(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            externalRelayApi.getRelaysByType(type)?.let {
                result.addAll(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Merges the lists the same way as getRelaysByType, but returns null instead of an empty list
     * when no backend reports a status.
     */
    override fun getRelayStatuses(): List<RelayStatuses>? {
        return ArrayList<RelayStatuses>().apply {
            try {
                functionRelayApi.getRelayStatuses()?.let {
                    this.addAll(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                nativeRelayApi.getRelayStatuses()?.let {
                    this.addAll(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                externalRelayApi.getRelayStatuses()?.let {
                    this.addAll(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }.takeIf {
            it.isNotEmpty()
        }
    }

    /**
     * Each backend gets its own copy of the policy, with conditions narrowed to the types that
     * backend has relays for, and with orderId replaced by the parameter. When the policy or its
     * conditions are null, the backend receives null. The !! relies on the takeIf just above it
     * having excluded null conditions. Failures are combined with AND, as in switchRelays.
     */
    override fun setRelayPolicyByType(policy: RelayPolicy<RelayConditionByType>?, source: Source, orderId: Long): Boolean {
        var result = true
        try {
            result = result and functionRelayApi.setRelayPolicyByType(
                policy?.takeIf {
                    it.conditions != null
                }?.let {
                    RelayPolicy(
                        source = it.source,
                        enable = it.enable,
                        conditions = it.conditions!!.filter {
                            functionRelayApi.getRelaysByType(it.type)?.takeIf { it.isNotEmpty() } != null
                        },
                        orderId = orderId
                    )
                },
                source,
                orderId
            )
        } catch (e: Exception) {
            e.printStackTrace()
            result = result and false
        }

        try {
            result = result and nativeRelayApi.setRelayPolicyByType(
                policy?.takeIf {
                    it.conditions != null
                }?.let {
                    RelayPolicy(
                        source = it.source,
                        enable = it.enable,
                        conditions = it.conditions!!.filter {
                            nativeRelayApi.getRelaysByType(it.type)?.takeIf { it.isNotEmpty() } != null
                        },
                        orderId = orderId
                    )
                },
                source,
                orderId
            )
        } catch (e: Exception) {
            e.printStackTrace()
            result = result and false
        }

        try {
            result = result and externalRelayApi.setRelayPolicyByType(
                policy?.takeIf {
                    it.conditions != null
                }?.let {
                    RelayPolicy(
                        source = it.source,
                        enable = it.enable,
                        conditions = it.conditions!!.filter {
                            externalRelayApi.getRelaysByType(it.type)?.takeIf { it.isNotEmpty() } != null
                        },
                        orderId = orderId
                    )
                },
                source,
                orderId
            )
        } catch (e: Exception) {
            e.printStackTrace()
            result = result and false
        }

        return result

    }

    /**
     * Always returns a policy object, even when every backend fails; in that case it holds source
     * null, orderId -1, enable false and no conditions. The source is the first non-null one, and
     * orderId is the first value other than -1. enable is the OR of every backend's enable.
     */
    override fun getRelayPolicyByType(): RelayPolicy<RelayConditionByType>? {
        var source: Source? = null
        var orderId: Long = -1
        var enable = false
        val data = ArrayList<RelayConditionByType>()

        try {
            functionRelayApi.getRelayPolicyByType()?.let {
                source = it.source
                orderId = it.orderId
                enable = enable or it.enable
                // The return@let skips only the addAll when there are no conditions. source,
                // orderId and enable have already been taken from this backend.
                data.addAll(it.conditions?.takeIf { it.isNotEmpty() } ?: return@let)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            nativeRelayApi.getRelayPolicyByType()?.let {
                if (source == null) {
                    source = it.source
                }
                if (orderId == -1L) {
                    orderId = it.orderId
                }
                enable = enable or it.enable
                data.addAll(it.conditions?.takeIf { it.isNotEmpty() } ?: return@let)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            externalRelayApi.getRelayPolicyByType()?.let {
                if (source == null) {
                    source = it.source
                }
                if (orderId == -1L) {
                    orderId = it.orderId
                }
                enable = enable or it.enable
                data.addAll(it.conditions?.takeIf { it.isNotEmpty() } ?: return@let)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Removes duplicate conditions reported by more than one backend. A LinkedHashMap keeps
        // each group in the order its first member appeared.
        val groups = LinkedHashMap<String, MutableList<RelayConditionByType>>()
        data.forEach {
            // A null cron contributes an empty string, and a non-null cron is joined with ", ".
            // Example: two backends that each report type A with the same cron, times, status,
            // flag and enable produce one key, and so one condition.
            val key = "${it.cron.orEmpty().joinToString()}-${it.startTime}-${it.endTime}-${it.type}-${it.status}-${it.flag}-${it.enable}"
            val list = groups[key] ?: mutableListOf<RelayConditionByType>().also { newList ->
                groups[key] = newList
            }
            list.add(it)
        }
        val result = groups.entries.map {
            // Builds a fresh condition from the first member of each group, copying the seven key
            // fields.
            it.value.first().let { item ->
                RelayConditionByType(
                    type = item.type,
                    status = item.status,
                    flag = item.flag,
                    enable = item.enable,
                    cron = item.cron,
                    startTime = item.startTime,
                    endTime = item.endTime
                )
            }
        }

        return RelayPolicy(source = source, enable = enable, conditions = result, orderId = orderId)
    }

    /**
     * Starts each backend independently. A failure is printed and not rethrown, so the remaining
     * backends still start and the caller gets no signal.
     */
    override fun startRelayPolicy() {
        try {
            functionRelayApi.startRelayPolicy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            nativeRelayApi.startRelayPolicy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            externalRelayApi.startRelayPolicy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors startRelayPolicy: each backend stops in its own try block, and failures are printed
     * only.
     */
    override fun stopRelayPolicy() {
        try {
            functionRelayApi.stopRelayPolicy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            nativeRelayApi.stopRelayPolicy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            externalRelayApi.stopRelayPolicy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Used as the tag for the running logger created at construction.
         */
        private const val TAG = "RelayServiceImpl"
    }
}
