/*
 * Provider contract for MQTT clients addressed by a string tag. start opens a connection described
 * by MQTTConnectInfo and reports its events to an MQTTListener. stop, send, subscribeTopic,
 * unsubscribeTopic and isWorking then act on the client registered under that tag.
 */
package nova.android.netcomponent.external.api

import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.moduleapi.IProvider
import nova.android.netcomponent.external.bean.MQTTConnectInfo
import nova.android.netcomponent.external.contract.MQTTListener

interface IMQTTClientApi: IProvider {
    /**
     * Callers must handle NovaInvalidParamsException, which start declares.
     */
    @Throws(NovaInvalidParamsException::class)
    fun start(connectInfo: MQTTConnectInfo, listener: MQTTListener)

    fun stop(tag: String)

    fun send(tag: String, topic: String, data: String)

    fun subscribeTopic(tag: String, topic: String, listener: ResultCallBack<Boolean>?)

    fun unsubscribeTopic(tag: String, topic: String, listener: ResultCallBack<Boolean>?)

    fun isWorking(tag: String): Boolean
}
