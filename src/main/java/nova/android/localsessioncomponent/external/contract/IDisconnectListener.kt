/*
 * Callback given the tag of a channel that has disconnected.
 */
package nova.android.localsessioncomponent.external.contract

interface IDisconnectListener {
    fun onDisconnect(channelTag: String)
}
