/*
 * A single-method callback that receives a ProcessMessage, as passed to IMessageRequest.sendAsync.
 */
package nova.android.messengercomponent

interface MessengerCallback {

    fun callback(message: ProcessMessage)
}
