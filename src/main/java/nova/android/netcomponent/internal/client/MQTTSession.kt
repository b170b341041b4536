/*
 * MQTT session contract: it exposes its connection info and accepts listeners. It publishes,
 * subscribes and unsubscribes, each with an optional Boolean result callback.
 */
package nova.android.netcomponent.internal.client

import kotlin.annotation.AnnotationRetention

import nova.android.commonlibrary.ResultCallBack
import nova.android.netcomponent.external.bean.MQTTConnectInfo
import nova.android.netcomponent.external.contract.MQTTListener
import nova.android.netcomponent.internal.contract.ISession

interface MQTTSession: ISession {
    fun addListener(listener: MQTTListener)

    val connectInfo: MQTTConnectInfo

    /**
     * Source-only marker for QoS parameters: nothing is checked at runtime, so any Int passes.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class QoSLevel {}

    fun publish(topic: String, content: String, @QoSLevel qosLevel: Int = QoSLevel_0, listener: ResultCallBack<Boolean>? = null)

    fun subscribeTopic(topic: String, listener: ResultCallBack<Boolean>?)

    fun unsubscribeTopic(topic: String, listener: ResultCallBack<Boolean>?)

    /**
     * Allowed QoS values for publish are 0, 1 and 2, with 0 as the default.
     */
    companion object {
        const val QoSLevel_0 = 0

        const val QoSLevel_1 = 1

        const val QoSLevel_2 = 2
    }
}
