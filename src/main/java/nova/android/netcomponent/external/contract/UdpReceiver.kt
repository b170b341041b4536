/*
 * Callback handed each DatagramPacket a UDP server receives.
 */
package nova.android.netcomponent.external.contract

import java.net.DatagramPacket

/**
 * UDP接收者
 */
interface UdpReceiver {
    fun onReceive(packet: DatagramPacket)
}
