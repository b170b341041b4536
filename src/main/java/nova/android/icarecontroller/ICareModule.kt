/*
 * Starts the care service when the module is created. NRouter injects the service, brightness,
 * spot-inspection and network dependencies. The service then gets an injector that reports their
 * update times, is started, and a network listener is registered. Any exception in this sequence
 * is logged instead of being thrown. On each reconnect, the listener asks the service whether it
 * is bound and clears a leftover local bound record when the answer is false.
 */
package nova.android.icarecontroller

import android.net.NetworkInfo

import nova.android.brightnessservice.external.api.BrightnessServiceApi
import nova.android.careservice.external.api.CareServiceApi
import nova.android.careservice.external.contract.ICareInjector
import nova.android.commonlibrary.ResultCallBack
import nova.android.detectledpoint.external.api.IDetectPointServiceApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.netcomponent.external.api.INetworkChangeApi
import nova.android.netcomponent.external.contract.NetworkChangeListener

class ICareModule : BaseModule() {
    lateinit var service: CareServiceApi

    lateinit var brightness: BrightnessServiceApi

    lateinit var spotInspection: IDetectPointServiceApi

    override fun onCreate() {
        logger.info("onCreate")
        NRouter.getInstance().inject(this)
        try {
            service.setInjector(object : ICareInjector {
                // Divides the brightness policy timestamp by 1000, so 1700000000123 becomes
                // 1700000000.
                override fun getBrightnessUpdatedTime() = brightness.getPolicyUpdatedTimeStamp() / 1000

                override fun getSpotInspectionUpdatedTime() = spotInspection.getUpdatedTime()
            })
            service.start()
            networkChangeReStart()
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("init care failed", e)
        }
    }

    lateinit var networkChange: INetworkChangeApi

    private fun networkChangeReStart() {
        networkChange.addNetworkChangeListener(object : NetworkChangeListener {
            override fun onConnected(networkInfo: NetworkInfo) {
                service.isBound(object : ResultCallBack<Boolean> {
                    override fun onCallBack(data: Boolean?, code: Short, errMsg: String?) {
                        // Only an explicit false continues; true or a null result returns early.
                        if (data != false) return
                        logger.info("not bound care, end")
                        // unBind is called only when a local bound record exists, so a reconnect
                        // without one does nothing.
                        if (service.isBoundRecord()) {
                            service.unBind()
                        }
                    }
                })
            }

            override fun onDisconnected() {
            }
        })
    }

    /**
     * Initialized during construction, so it is ready before onCreate logs.
     */
    val logger = LoggerManager.getRunningLogger("ICareModule")
    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
