/*
 * Implements the local relay API on top of BaseRelayService, storing the relay config as JSON in
 * PowerManager.sp under a key the subclass supplies. convertDatabase moves three legacy entries
 * (config, policy, status) into the current formats and deletes the old keys. configRelay checks
 * and saves a config, and getRelayConfig reads it back or falls back to a default.
 * getRelayStatuses overlays live isRelayOn readings on that config, and every indexed switch ends
 * in the subclass's switchRelay(enable, index).
 */
package nova.android.powerservice.internal.contract

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.powerservice.external.bean.LocalRelayPolicy
import nova.android.powerservice.external.bean.RelayConditionByType
import nova.android.powerservice.external.bean.RelayConfig
import nova.android.powerservice.external.bean.RelayInfo
import nova.android.powerservice.external.bean.RelayPolicy
import nova.android.powerservice.external.bean.RelayStatusBean
import nova.android.powerservice.external.bean.RelayStatuses
import nova.android.powerservice.external.contract.BaseLocalRelayApi
import nova.android.toolscomponent.TimeUtil

abstract class BaseLocalRelayService : BaseRelayService(), BaseLocalRelayApi {
    protected val turnOn = "1"
    protected val turnOff = "0"

    /**
     * Legacy storage keys supplied by the subclass; convertDatabase reads each one once and then
     * removes it.
     */
    abstract val oldKeyRelayConfig: String
    abstract val oldKeyRelayStatus: String
    abstract val oldKeyRelayPolicy: String
    /**
     * Current key for the relay config, read by getRelayConfig and written by configRelay and
     * convertDatabase.
     */
    abstract fun getKeyRelayConfig(): String

    /**
     * Each block runs only when its legacy key holds a non-empty string, so a second call finds
     * nothing and does nothing.
     */
    fun convertDatabase() {
        // 转换配置
        if (PowerManager.sp.getString(oldKeyRelayConfig).isNotEmpty()) {
            PowerManager.sp.saveJsonBean(
                getKeyRelayConfig(),
                PowerManager.sp.getJsonBean(oldKeyRelayConfig, RelayStatusBean::class.java).let {
                    // The old flat status list becomes a single RelayStatuses with port and device
                    // index -1, and an integer status of 1 maps to true; if the old bean cannot be
                    // parsed, the result has a default Source and null data.
                    RelayConfig(
                        it?.source ?: Source(),
                        listOf(
                            RelayStatuses(
                                -1,
                                -1,
                                it?.relayStatus?.map { bean ->
                                    RelayInfo(
                                        bean.powerIndex.toByte(),
                                        bean.type,
                                        bean.status == 1
                                    )
                                }
                            )
                        )
                    )
                }
            )
            // The old key is removed after the save whether or not parsing succeeded, so the
            // migration is attempted only once.
            PowerManager.sp.remove(oldKeyRelayConfig)
            logger.info("config converted")
        }

        // 转换策略
        if (PowerManager.sp.getString(oldKeyRelayPolicy).isNotEmpty()) {
            PowerManager.sp.saveJsonBean(
                getKeyPolicy(),
                PowerManager.sp.getJsonBean(oldKeyRelayPolicy, LocalRelayPolicy::class.java)?.let { bean ->
                    RelayPolicy<RelayConditionByType>(
                        bean.source,
                        bean.enable,
                        bean.relayPolicyTask?.map {
                            // A missing type becomes an empty string, and the start and end times
                            // are converted with the flag true and false respectively.
                            RelayConditionByType(
                                it.type ?: "",
                                it.status == 1,
                                it.flag,
                                it.enable,
                                it.cron,
                                TimeUtil.shortTimeToStandardTime(it.startTime, true),
                                TimeUtil.shortTimeToStandardTime(it.endTime, false)
                            )
                        },
                        bean.orderId
                    )
                }
            )
            PowerManager.sp.remove(oldKeyRelayPolicy)
            logger.info("policy converted")
        }

        // 转换状态
        if (PowerManager.sp.getString(oldKeyRelayStatus).isNotEmpty()) {
            PowerManager.sp.getJsonBean(oldKeyRelayStatus, RelayStatusBean::class.java)?.let {
                // The migrated status goes to PowerManager as a record, with the lambda supplying
                // the current statuses through getRelayStatuses; an empty relay list is turned
                // into null by takeIf.
                PowerManager.updateRecord(
                    listOf(
                        RelayStatuses(
                            -1,
                            -1,
                            it.relayStatus?.map { bean ->
                                RelayInfo(
                                    bean.powerIndex.toByte(),
                                    bean.type, bean.status == 1
                                )
                            }?.takeIf { bean ->
                                bean.isNotEmpty()
                            }
                        )
                    ), it.source ?: Source(),
                    it.orderId
                ) {
                    getRelayStatuses()
                }

            }
            PowerManager.sp.remove(oldKeyRelayStatus)
            logger.info("status converted")
        }
    }

    /**
     * With nothing stored, the default is one relay at index -1 named "屏体电源", off, with a default
     * Source.
     */
    override fun getRelayConfig(): RelayConfig {
        // -1 OR端子索引
        return PowerManager.sp.getJsonBean(getKeyRelayConfig(), RelayConfig::class.java) ?: RelayConfig(
            Source(),
            listOf(
                RelayStatuses(
                    -1,
                    -1,
                    listOf(RelayInfo(-1, "屏体电源", false))
                )
            )
        )
    }

    @Throws(NovaUnsupportedException::class)
    override fun configRelay(config: RelayConfig?, source: Source, orderId: Long): Boolean {
        // A local device accepts at most one RelayStatuses entry; null or empty configs pass this
        // check.
        if ((config?.config?.size ?: 0) > 1)
            throw NovaInvalidParamsException("invalid native relay config: multiple config")

        // Elvis binds tighter than !=, so a null config, empty list or null portIndex compares
        // getPortIndex() with itself and passes.
        if (getPortIndex() != config?.config?.getOrNull(0)?.portIndex ?: getPortIndex())
            throw NovaInvalidParamsException("relay portIndex must be ${getPortIndex()}")

        var result = PowerManager.sp.saveJsonBean(getKeyRelayConfig(), config)
        // onConfigRelay runs even if saving failed, and the save result is what gets returned.
        onConfigRelay(config, orderId)
        return result
    }

    /**
     * [portIndex]    端口编号[Domain]
     * [deviceIndex]  设备编号[Domain]
     * [powerIndex]   供电索引[Domain]
     */
    @Throws(NovaUnsupportedException::class)
    override fun switchRelay(enable: Boolean, portIndex: Byte, deviceIndex: Short, powerIndex: Byte): Boolean {
        // portIndex and deviceIndex are dropped; only powerIndex is forwarded as the local relay
        // index.
        return switchRelay(enable, powerIndex)
    }

    override fun getRelayStatuses(): List<RelayStatuses> {
        // Existence is checked only at the default index 0.
        if (!isRelayExisted()) throw NovaUnsupportedException()
        var configStatus = getRelayConfig()?.config?.takeIf {
            it.isNotEmpty()
        }?.get(0)?.also {
            it.deviceIndex = getPortIndex().toShort()
            // Each relay's state is read with its stored powerIndex before that index is
            // overwritten with getPortIndex(), so swapping these two lines would query the wrong
            // relay.
            it.data?.forEach { info ->
                info.status = isRelayOn(info.powerIndex)
                info.powerIndex = getPortIndex()
            }
        }

        // Reached when the stored config list is null or empty; a single entry is then built from
        // the port index and the state at index 0.
        if (configStatus == null) {
            configStatus = RelayStatuses(
                getPortIndex(), getPortIndex().toShort(), listOf(
                    RelayInfo(
                        getPortIndex(), "屏体电源",
                        isRelayOn()
                    )
                )
            )
        }
        // The result always has exactly one element.
        return listOf(configStatus)
    }

    /**
     * 开关继电器
     * @param switch Map<Byte, Boolean> key->index;value accessible
     */
    @Throws(NovaUnsupportedException::class)
    override fun switchRelay(switch: Map<Byte, Boolean>): Boolean {
        var enable = false
        switch.forEach {
            // Kotlin's or does not short-circuit, so every entry is switched even after one
            // succeeds; for example, results false then true give true.
            enable = enable or switchRelay(it.value, it.key)
        }
        // True if at least one switch returned true; an empty map gives false.
        return enable
    }
}
