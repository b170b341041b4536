/*
 * Controls the relay on channel 1 of SubDeviceManager.getRelay() through the local relay service
 * base. It gives that base port index -2 and this relay's new and legacy storage keys for policy
 * and config.
 */
package nova.android.powerservice.internal.impl

import android.content.Context

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.powerservice.external.api.ExternalRelayApi
import nova.android.powerservice.internal.contract.BaseLocalRelayService
import nova.system.sdk.inter.subdevice.SubDeviceManager

class ExternalRelayImpl : BaseLocalRelayService(), ExternalRelayApi {

    override val logger: IBaseLogger
        get() = LoggerManager.getRunningLogger("ExternalRelayImpl")

    override fun init(context: Context) {
        logger.info("init")
        convertDatabase()
    }

    override fun getPortIndex(): Byte = -2

    /**
     * Returns false for every index.
     */
    override fun isRelayExisted(index: Byte): Boolean {
        return false
    }

    /**
     * Reads channel 1 whatever the index is; status byte 1 means on, and any other value means
     * off.
     */
    override fun isRelayOn(index: Byte): Boolean {
        return SubDeviceManager.getRelay().getRelayStatus(1).toInt() == 1
    }

    override fun switchRelay(enable: Boolean, index: Byte): Boolean {
        return SubDeviceManager.getRelay().setRelayStatus(1, if (enable) 1.toByte() else 0.toByte())
    }

    /**
     * New policy key, paired with the legacy keys held in the old* properties below.
     */
    override fun getKeyPolicy(): String = "externalRelayPolicy"

    override fun getKeyRelayConfig(): String = "externalRelayConfig"

    override val oldKeyRelayPolicy = "SOLID_POLICY"

    override val oldKeyRelayStatus = "SOLID_STATUS"

    override val oldKeyRelayConfig = "SOLID_STATUS"


}
