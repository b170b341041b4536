/*
 * Connects the multi-function card configuration to the relay service when the module starts. The
 * init block has NRouter inject this instance, and the three lateinit APIs are read only in
 * onCreate and onTimeChangedInLongTerm. onCreate installs a RelayInjector on functionRelayApi,
 * then restores relay records and starts the relay policy. Each time the relay service asks the
 * injector, it rebuilds a RelayConfig from the current card config. onTimeChangedInLongTerm stops
 * and then restarts the relay policy.
 */
package nova.android.powercontroller

import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.multifunctioncardservice.external.api.MultiFunctionCardApi
import nova.android.multifunctioncardservice.external.bean.MultiFunctionCardInfo
import nova.android.powerservice.external.api.FunctionRelayApi
import nova.android.powerservice.external.api.RelayApi
import nova.android.powerservice.external.bean.RelayConfig
import nova.android.powerservice.external.bean.RelayInfo
import nova.android.powerservice.external.bean.RelayStatuses
import nova.android.powerservice.external.contract.RelayInjector

class PowerModule : BaseModule() {
    init {
        // Init blocks and property initializers run in source order, so this runs before logger
        // below is assigned.
        NRouter.getInstance().inject(this)
    }
    private val logger = LoggerManager.getRunningLogger("PowerModule")

    lateinit var configApi: MultiFunctionCardApi

    lateinit var relayApi: RelayApi

    lateinit var functionRelayApi: FunctionRelayApi

    override fun onCreate() {
        logger.info("onCreate")
        try {
            functionRelayApi.setInjector(object : RelayInjector {
                // configApi is read again on every call, so the result always reflects the current
                // card configuration.
                override fun getFunctionRelayConfig(): RelayConfig? {
                    val funcConfig = configApi.getConfig()
                    // only cards that actually carry relay entries
                    val needUseCards: List<MultiFunctionCardInfo>? = funcConfig?.FunCardList?.filter {
                        // Keeps only cards whose powerBeanList is neither null nor empty.
                        !it.powerBeanList.isNullOrEmpty()
                    }
                    return if (!needUseCards.isNullOrEmpty()) {
                        val relayStatusList: MutableList<RelayStatuses> = mutableListOf()
                        needUseCards.forEach {
                            // Each relay's on flag is powerState equal to 0. A state of 0 gives
                            // true and 1 gives false, which matches FunctionRelayApi.TURN_ON being
                            // 0.
                            relayStatusList.add(
                                RelayStatuses(
                                    it.portIndex,
                                    it.connectIndex,
                                    it.powerBeanList?.map { data ->
                                        RelayInfo(
                                            data.powerIndex,
                                            data.powerType,
                                            data.powerState.toInt() == 0
                                        )
                                    }
                                )
                            )
                        }
                        val relayConfig =
                            RelayConfig(Source(Source.TYPE_NOVA, Source.PLATFORM_LCT), relayStatusList)
                        relayConfig
                    } else {
                        // Returns null when the config, the card list or every card's relay list
                        // is missing or empty.
                        null
                    }
                }
            })
            // Records are restored before the policy starts, and a throw from any step skips the
            // steps after it.
            relayApi.restoreRelayRecord()
            relayApi.startRelayPolicy()
        } catch (e: Exception) {
            // Errors are only printed, including an unassigned lateinit API, so the module still
            // finishes creating.
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }

    fun onTimeChangedInLongTerm() {
        val relayApi = relayApi
        logger.info("restart relay policy")
        try {
            // Stop and start sit in separate try blocks so that a failed stop still lets the
            // policy start again.
            relayApi.stopRelayPolicy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            relayApi.startRelayPolicy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
