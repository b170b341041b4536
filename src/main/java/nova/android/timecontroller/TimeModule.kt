/*
 * Decides at module lifecycle points whether the time service runs its own timing policy or leaves
 * timing to LoRa. On create it makes one attempt at once and registers a network listener that
 * repeats the decision on each connection. It also installs an injector so the time service can
 * ask whether LoRa is timing. onLoraChange stops the policy when LoRa switches to slave time sync.
 */
package nova.android.timecontroller

import android.net.NetworkInfo
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.loraservice.external.bean.LoraModeBean
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.netcomponent.external.api.INetworkChangeApi
import nova.android.netcomponent.external.contract.NetworkChangeListener
import nova.android.timeservice.external.contract.TimeServiceInjector

class TimeModule : BaseModule() {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("TimeModule")

    lateinit var networkChange: INetworkChangeApi

    init {
        // Binds networkChange before onCreate registers the listener on it.
        NRouter.getInstance().inject(this)
    }

    override fun onCreate() {
        logger.info("onCreate")
        // Runs once before the listener exists, so timing starts without waiting for a connection
        // event.
        startTimePolicy()
        networkChange.addNetworkChangeListener(object : NetworkChangeListener {
            override fun onConnected(networkInfo: NetworkInfo) {
                startTimePolicy()
            }

            // A disconnect does not stop the policy.
            override fun onDisconnected() {
            }

        })
        initInjector()
    }

    internal val usingLoraTiming = "lora timing, not start net timing"

    private fun initInjector() {
        TimeManager.api.setInjector(object : TimeServiceInjector {
            override fun isLoraTiming(): Boolean {
                return try {
                    val loraInfo = TimeManager.loraService.getLoraSyncInfo()
                    // Unlike startTimePolicy, this ignores the mode, so a master with time sync
                    // enabled also counts as LoRa timing. Any failure counts as not LoRa.
                    loraInfo?.enable == true && loraInfo.regulation.isTimeEnable
                } catch (e: Exception) {
                    false
                }
            }

        })
    }

    internal fun startTimePolicy() {
        val isLora = try {
            val loraInfo = TimeManager.loraService.getLoraSyncInfo()
            // A null sync info yields null, which the == true check below treats as not LoRa.
            loraInfo?.let { it.enable && it.mode == LoraModeBean.SLAVE && it.regulation.isTimeEnable }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (isLora == true) {
            logger.info(usingLoraTiming)
        } else {
            logger.info("start timing")
            try {
                // Failures are logged and not rethrown, so the network callback and onCreate are
                // never aborted by them.
                TimeManager.api.startTimePolicy()
            } catch (e: Exception) {
                e.printStackTrace()
                logger.error("error:", e)
            }
        }
    }


    fun onLoraChange(mode: LoraModeBean, loraEnable: Boolean, syncEnable: Boolean) {
        try {
            logger.info("lora change:enable:{},mode:{},sync:{}", loraEnable, mode, syncEnable)
            // This only stops the policy and never restarts it. The policy starts again only
            // through startTimePolicy, on create or on the next connection.
            if (loraEnable && mode == LoraModeBean.SLAVE && syncEnable) {
                TimeManager.api.stopTimePolicy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("error:", e)
        }
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
