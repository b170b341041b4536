/*
 * Lifecycle module for the Vnnox service. onCreate starts the service and registers a network
 * listener. On each connection the listener asks whether the service is bound, and when it is not
 * but a bound record remains, it unbinds. onVnnoxCreate and onVnnoxStop turn LED effect 40 on and
 * off through the LED API, and onDestroy also turns it off.
 */
package nova.android.vnnoxcontroller

import android.net.NetworkInfo
import nova.android.commonlibrary.ResultCallBack
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.netcomponent.external.api.INetworkChangeApi
import nova.android.netcomponent.external.contract.NetworkChangeListener
import nova.android.syssettingcomponent.external.api.ISysSettingNetworkLedApi
import nova.android.vnnoxservice.external.api.VnnoxServiceApi

class VnnoxModule : BaseModule() {
    lateinit var service: VnnoxServiceApi
    lateinit var ledApi: ISysSettingNetworkLedApi
    lateinit var networkChange: INetworkChangeApi
    internal val logger = LoggerManager.getRunningLogger(this::class.java.simpleName)

    init {
        NRouter.getInstance().inject(this)
    }

    override fun onCreate() {
        logger.info("onCreate")
        service.start(1)
        // The listener is added each time onCreate runs.
        networkChangeReStart()
    }

    private fun networkChangeReStart() {
        networkChange.addNetworkChangeListener(object : NetworkChangeListener {
            override fun onConnected(networkInfo: NetworkInfo) {
                service.isBound(object: ResultCallBack<Boolean> {
                    override fun onCallBack(
                        result: Boolean?,
                        errorCode: Short,
                        sourceMessage: String?
                    ) {
                        // Only an explicit true counts as bound; null or false fall through to the
                        // cleanup.
                        if(result == true){
                            return
                        }
                        logger.info("not bound vnnox, end")
                        // unBind is called only when a local record of binding exists, so
                        // connections without one do nothing further.
                        if (service.isBoundRecord()) {
                            service.unBind()
                        }

                    }
                })

            }

            // Disconnection needs no action; the check runs on the next connection.
            override fun onDisconnected() {}

        })
    }

    fun onVnnoxCreate() {
        logger.info("vnnox start led twinkle")
        try {
            // Exceptions from the LED API are printed and swallowed, so the callback still returns
            // normally.
            ledApi.apply(40)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onVnnoxStop() {
        cancelNetLedTwinkle()
    }

    fun reportVersionToVnnox() {
        logger.info("to report version")
        service.reportVersion()
    }

    private fun cancelNetLedTwinkle() {
        logger.info("vnnox cancel led twinkle")
        try {
            ledApi.discard(40)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        logger.info("onDestroy")

        // Turns the LED effect off on destroy even if onVnnoxStop was never called.
        cancelNetLedTwinkle()
    }
}
