/*
 * Callback that receives a message body as a nullable string.
 */
package nova.android.localsessioncomponent.external.contract

interface LocalSocketReceiver {
    fun onReceive(body: String?)
}
