/*
 * Declares HDMI link start, send and stop calls plus command codes.
 */
package nova.android.hdmicomponent.external.api

import nova.android.moduleapi.IProvider

interface IHdmiApi : IProvider {

    fun start(isReceived: Boolean)

    fun send(command: Int, value: String)

    fun stop()

    companion object {
        // Each code adds a small step to this base, e.g. SPLICE_COMMAND is 0x10000001.
        private const val BASE_COMMAND = 0x1000_0000
        const val SPLICE_COMMAND = BASE_COMMAND + 0x01
        const val BRIGHTNESS_COMMAND = BASE_COMMAND + 0x02
        const val SCREEN_POWER_COMMAND = BASE_COMMAND + 0x03
    }
}
