/*
 * Switches relays on multifunction cards through IFunctionManager, addressed by port, device and
 * power index. On init it injects its dependencies and moves any policy stored under the legacy
 * key into a RelayPolicy saved under functionRelayPolicy. setInjector installs the shared
 * PowerManager injector, which supplies the relay config, and records that config with
 * PowerManager once. Status reads fill in each configured output from the card's power states.
 */
package nova.android.powerservice.internal.impl

import android.content.Context

import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.hardwarelibrary.external.api.IFunctionManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.powerservice.external.api.FunctionRelayApi
import nova.android.powerservice.external.bean.FunctionRelayControl
import nova.android.powerservice.external.bean.FunctionRelayPolicy
import nova.android.powerservice.external.bean.MultiFunctionRelayResponsePolicy
import nova.android.powerservice.external.bean.RelayConditionByType
import nova.android.powerservice.external.bean.RelayConfig
import nova.android.powerservice.external.bean.RelayPolicy
import nova.android.powerservice.external.bean.RelayStatuses
import nova.android.powerservice.external.contract.RelayInjector
import nova.android.powerservice.internal.contract.BaseRelayService
import nova.android.powerservice.internal.contract.PowerManager
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil
import nova.android.toolscomponent.reflect.TypeBuilder

class FunctionRelayImpl : BaseRelayService(), FunctionRelayApi {
    private var mContext: Context? = null
    /**
     * Delay value that switchRelay makes the card use before each power change.
     */
    private val powerDelay = 1
    lateinit var sp: ISharedPreference
    override fun getPortIndex(): Byte = 0

    lateinit var functionCardApi: IFunctionManager
    /**
     * Legacy key whose JSON convertDataBase migrates and then removes.
     */
    private val keyOldMultifunctionCardRelayPolicy = "function_policy_control"

    private val keyFunctionConverted = "function_converted"

    override val logger: IBaseLogger
        get() = LoggerManager.getRunningLogger("FunctionRelayImpl")

    override fun init(context: Context) {
        logger.info("init")
        mContext = context
        // sp and functionCardApi are lateinit and not assigned in this class, so they must be
        // filled before convertDataBase reads sp.
        NRouter.getInstance().inject(this)
        convertDataBase()
    }

    private fun convertDataBase() {
        // Runs only while the legacy key holds text; removing the key at the end makes the
        // migration happen once.
        if (sp.getString(keyOldMultifunctionCardRelayPolicy).isNotEmpty()) {
            val keyPolicy = getKeyPolicy()
            val type = TypeBuilder.newInstance(FunctionRelayControl::class.java).addTypeParam(MultiFunctionRelayResponsePolicy::class.java).build()
            val bean = sp.getJsonBean<FunctionRelayControl<MultiFunctionRelayResponsePolicy>>(keyOldMultifunctionCardRelayPolicy, type)

            // a missing old bean is stored as null under the new key
            val converted = bean?.let { control ->
                val result = control.takeIf {
                        !it.data.isNullOrEmpty()
                }

                // Only the first data entry is migrated. With null or empty data, detail is null,
                // so the policy is disabled with no conditions but keeps its source and orderId.
                val detail = result?.data?.get(0)
                RelayPolicy(
                        control.source,
                        detail != null && detail.enable,
                        detail?.conditions?.map {
                            // A null type becomes an empty string and action 0 maps to true. Short
                            // start and end times are widened to standard time, with true for the
                            // start and false for the end.
                            RelayConditionByType(
                                    it.type ?: "",
                                    it.action == 0,
                                    it.flag,
                                    it.enable,
                                    it.cron,
                                    TimeUtil.shortTimeToStandardTime(it.startTime, true),
                                    TimeUtil.shortTimeToStandardTime(it.endTime, false)
                            )
                        } ?: listOf(),
                        control.orderId
                )
            }
            sp.saveJsonBean(keyPolicy, converted)

            sp.remove(keyOldMultifunctionCardRelayPolicy)
            logger.info("function policy converted")
        }
    }

    override fun setInjector(inject: RelayInjector) {
        // Set before getRelayConfig is called below, since that reads the config through this
        // injector.
        PowerManager.injector = inject
        // An empty string means the flag was never saved; saving it afterwards keeps later calls
        // from recording the config again.
        if (sp.getString(keyFunctionConverted).isEmpty()) {
            val oldConfig = getRelayConfig()
            if (oldConfig != null) {
                PowerManager.updateRecord(oldConfig.config, oldConfig.source, oldConfig.orderId) { getRelayStatuses() }
            }
            sp.saveBoolean(keyFunctionConverted, true)
            logger.info("status converted")
        }
    }


    @Throws(NovaUnsupportedException::class)
    override fun onConfigRelay() = onConfigRelay(getRelayConfig())

    @Throws(NovaThirdProtocolRequestException::class)
    override fun switchRelay(enable: Boolean, portIndex: Byte, deviceIndex: Short, powerIndex: Byte): Boolean {
        // Reads the delay first and writes it only when it differs from powerDelay.
        if (functionCardApi.getDelayTime(portIndex, deviceIndex) != powerDelay) {
            functionCardApi.setDelayTime(portIndex, deviceIndex, powerDelay)
        }
        return if (enable) {
            functionCardApi.openPower(powerIndex, portIndex, deviceIndex)
        } else {
            functionCardApi.closePower(powerIndex, portIndex, deviceIndex)
        }
    }

    /**
     * Null when no injector has been set.
     */
    override fun getRelayConfig(): RelayConfig? = PowerManager.injector?.getFunctionRelayConfig()

    override fun getRelayStatuses(): List<RelayStatuses> {
        val result = mutableListOf<RelayStatuses>()
        logger.debug("getRelayStatuses: config = ${JsonUtil.toJsonString(result)}")
        // Entries with null or empty data are left out of the result; the returned entries are the
        // config objects themselves, with status set in place.
        getRelayConfig()?.config?.forEach {
            try {
                if (!it.data.isNullOrEmpty()) {
                    val statusList = functionCardApi.getPowerStates(it.portIndex, it.deviceIndex)
                    logger.debug("getRelayStatuses: ${statusList[0]}, ${statusList.size}")
                    // An output is on when the card reports 0 at its powerIndex, so states [0, 1]
                    // give true for power index 0 and false for 1. An index outside the list
                    // throws, and the catch logs it and skips that entry.
                    it.data?.forEach { item ->
                        item.status = statusList[item.powerIndex.toInt()] == 0
                    }
                    result.add(it)
                }
            } catch (e: Exception) {
                logger.error("getRelayStatuses: ", e)
            }
        }
        return result
    }

    override fun getAllRelayPolicyProtocolBean(): FunctionRelayControl<FunctionRelayPolicy> {
        return PowerManager.getAllRelayPolicyProtocolBean()
    }

    override fun getKeyPolicy(): String {
        return "functionRelayPolicy"
    }

}
