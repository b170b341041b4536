/*
 * Ties the data channel's lifecycle to the vnnox and care bindings: onCreate installs injectors
 * and starts the channel, either binding's create hook stops it, and either binding's stop hook
 * starts it again. Both injectors query the bound records of vnnoxService and careService each
 * time they are asked, so their answers follow current state rather than a snapshot. Exceptions
 * from start and stop are logged instead of being propagated to the caller.
 */
package nova.android.datachannelcontroller

import nova.android.careservice.external.api.CareServiceApi
import nova.android.cloudcomponent.external.api.CloudLauncherApi
import nova.android.cloudcomponent.external.contract.CloudServerInjector
import nova.android.datachannelservice.external.api.DataChannelServiceApi
import nova.android.datachannelservice.external.contract.IDataChannelServiceInjector
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.vnnoxservice.external.api.VnnoxServiceApi

class DataChannelModule : BaseModule() {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("DataChannelModule")

    lateinit var dataChannelService: DataChannelServiceApi

    lateinit var careService: CareServiceApi

    lateinit var vnnoxService: VnnoxServiceApi

    lateinit var mCloudLauncherService: CloudLauncherApi

    init {
        NRouter.getInstance().inject(this)
    }

    override fun onCreate() {
        logger.info("onCreate")
        // initInjector runs before startDataChannel, so both injectors are already installed when
        // the channel starts.
        initInjector()
        startDataChannel()
    }

    fun onVnnoxCreate() {
        logger.info("onVnnoxCreate stopDataChannel")
        stopDataChannel()
    }

    fun onVnnoxStop() {
        logger.info("vnnox unbound")
        startDataChannel()
    }

    fun onCareCreate() {
        logger.info("onCareCreate stopDataChannel")
        stopDataChannel()
    }

    fun onCareStop() {
        logger.info("care unbound")
        startDataChannel()
    }

    private fun startDataChannel() {
        try {
            // CHANNEL_NORMAL (0x01) is the only channel type this module ever starts.
            dataChannelService.start(DataChannelServiceApi.CHANNEL_NORMAL)
        } catch (e: Exception) {
            logger.error("startDataChannel Exception ", e)
        }
    }

    private fun stopDataChannel() {
        try {
            dataChannelService.stop()
        } catch (e: Exception) {
            logger.error("onCareCreate", e)
        }
    }

    private fun initInjector() {
        dataChannelService.setInjector(object : IDataChannelServiceInjector {
            override fun vnnoxIsBound(): Boolean {
                // also logs the value without changing the returned result.
                return vnnoxService.isBoundRecord().also { logger.info("vnnoxIsBound is $it") }
            }

            override fun careIsBound(): Boolean {
                return careService.isBoundRecord().also { logger.info("careIsBound is $it") }
            }
        })

        // The cloud launcher counts as bound when either vnnox or care has a bound record; because
        // || short-circuits, care is queried only when vnnox returns false.
        mCloudLauncherService.setInjector(object : CloudServerInjector {
            @Throws(NovaUnsupportedException::class)
            override fun isBound(): Boolean {
                return vnnoxService.isBoundRecord() || careService.isBoundRecord()
            }
        })
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
