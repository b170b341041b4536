/*
 * Declares a provider to start, cancel and send raw packets over a sub-board transceiver.
 */
package nova.android.spliceservice.external.api

import nova.android.moduleapi.IProvider

interface ISubBoardTransceiver : IProvider {

    fun startTransceiver(audRate: Int)

    fun cancelTransceiver()

    fun sendData(packet: ByteArray)

}
