/*
 * Passes caller-built three-generation packets straight to RequestMessengerManager, either
 * blocking until the response arrives or delivering it to a listener.
 */
package nova.system.sdk.inter.led.internal

import android.os.RemoteException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPRequestPacket
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPResponsePacket
import nova.system.sdk.inter.led.external.ILedStandard

class LedStandardImpl : ILedStandard {
    @Throws(RemoteException::class, NovaNullException::class, NovaTimeoutException::class)
    override fun threeGeneration(packet: TPRequestPacket): TPResponsePacket {
        // Calls the overload without a timeout argument, unlike the sender-card requests.
        return RequestMessengerManager.syncThreeGenerationRequest(packet)
    }

    @Throws(RemoteException::class, NovaNullException::class)
    override fun asyncThreeGeneration(packet: TPRequestPacket, listener: IResponseMessenger<TPResponsePacket>) {
        // The response reaches the caller only through the listener.
        RequestMessengerManager.asyncThreeGenerationRequest(packet, listener)
    }
}
