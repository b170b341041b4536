/*
 * Drives the built-in relay through the local relay service base, using port index -1 and its own
 * new and legacy storage keys. Whether the relay exists depends on the device model, or failing
 * that on the system info. Reads and writes ignore the index argument.
 */
package nova.android.powerservice.internal.impl

import android.content.Context

import nova.android.configurationcomponent.ConfigurationManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.DeviceType
import nova.android.powerservice.external.api.NativeRelayApi
import nova.android.powerservice.internal.contract.BaseLocalRelayService
import nova.system.sdk.inter.core.external.CoreManager
import nova.system.sdk.inter.subdevice.SubDeviceManager

/**
 * Relay service for the built-in relay, which is channel 0 of SubDeviceManager.getRelay().
 */
class NativeRelayImpl : BaseLocalRelayService(), NativeRelayApi {

    override val logger: IBaseLogger
        get() = LoggerManager.getRunningLogger("NativeRelayImpl")

    override fun init(context: Context) {
        logger.info("init")
        convertDatabase()
    }

    override fun getPortIndex(): Byte = -1

    override fun isRelayExisted(index: Byte): Boolean {
        // Branches are tried in order: T3, T4, T6 and T8 ask the relay hardware, the listed models
        // are taken to have a relay, and any other device falls back to CoreManager system info.
        return when {
            ConfigurationManager.isDeviceMatch(DeviceType.T3, DeviceType.T4, DeviceType.T6, DeviceType.T8) -> SubDeviceManager.getRelay().isRelayExist()
            ConfigurationManager.isDeviceMatch(
                DeviceType.T1_4G,
                DeviceType.T10,
                DeviceType.T2_4G,
                DeviceType.TC300,
                DeviceType.TCC70, DeviceType.T40, DeviceType.T50, DeviceType.T60, DeviceType.T30, DeviceType.T30_J, DeviceType.T50_J, DeviceType.T60_J, DeviceType.LCB4K, DeviceType.LCB2K
            ) -> true
            CoreManager.getSystemInfo().isSupportRelay() -> true
            else -> false
        }
    }

    override fun isRelayOn(index: Byte): Boolean {
        // Status byte 1 on channel 0 means on; anything else reads as off.
        return SubDeviceManager.getRelay().getRelayStatus(0).toInt() == 1
    }

    override fun switchRelay(enable: Boolean, index: Byte): Boolean {
        // Writes 1 to switch on and 0 to switch off; the result is whatever setRelayStatus
        // returns.
        return SubDeviceManager.getRelay().setRelayStatus(0, if (enable) 1.toByte() else 0.toByte())
    }

    override fun getKeyPolicy(): String = "nativeRelayPolicy"

    override fun getKeyRelayConfig(): String = "nativeRelayConfig"

    override val oldKeyRelayPolicy = "relay_policy_bean"

    override val oldKeyRelayStatus = "relay_status"

    override val oldKeyRelayConfig = "relay_status"


}
