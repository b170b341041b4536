/*
 * MQTT connection events: open, close, incoming topic text and coded failures.
 */
package nova.android.netcomponent.external.contract

interface MQTTListener {
    fun onOpen()

    fun onClose()

    fun onReceive(topic: String, text: String)

    fun onFailure(code: Short, message: String)
}
