/*
 * Holds one LoraImpl, one FanImpl and one RelayImpl, created when the object is first used, and
 * hands them out as ILora, IFan and IRelay. Each getter returns the same instance on every call.
 */
package nova.system.sdk.inter.subdevice

import nova.system.sdk.inter.subdevice.external.IFan
import nova.system.sdk.inter.subdevice.external.ILora
import nova.system.sdk.inter.subdevice.external.IRelay
import nova.system.sdk.inter.subdevice.internal.FanImpl
import nova.system.sdk.inter.subdevice.internal.LoraImpl
import nova.system.sdk.inter.subdevice.internal.RelayImpl

object SubDeviceManager {
    private val loraImpl: ILora = LoraImpl()

    private val fanImpl: IFan = FanImpl()

    private val relayImpl: IRelay = RelayImpl()

    fun getLora(): ILora {
        return loraImpl
    }

    fun getFan(): IFan {
        return fanImpl
    }

    fun getRelay(): IRelay {
        return relayImpl
    }
}
