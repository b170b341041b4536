/*
 * Declares a provider to start, stop and query MQTT connections keyed by app name; stop and query
 * take an optional tag that defaults to null.
 */
package nova.android.cloudcomponent.external.api

import nova.android.cloudcomponent.external.contract.LauncherListener
import nova.android.moduleapi.IProvider
import nova.android.netcomponent.external.bean.MQTTConnectInfo

interface IoTLauncherApi : IProvider {

    fun startMQTT(app: String, connectInfo: MQTTConnectInfo, signatureKey: String, listener: LauncherListener?)

    fun stopMQTT(app: String, tag: String? = null)

    fun isMQTTAlive(app: String, tag: String? = null): Boolean
}
