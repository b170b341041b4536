/*
 * Routes cloud control requests to the receiver registered for each integer command, and sends
 * each reply back over the channel the request arrived on. handleRequest passes the request
 * context and body to the receiver. handleResponse builds the reply. It first diverts the internal
 * reporter's traffic, then, for content type 1, picks websocket, HTTP or MQTT handling by the
 * channel tag prefix.
 */
package nova.android.cloudcomponent.internal.command

import nova.android.cloudcomponent.external.api.InnerReporter
import nova.android.cloudcomponent.external.bean.CloudRequestData
import nova.android.cloudcomponent.external.contract.CloudControlReceiver
import nova.android.cloudcomponent.internal.command.bean.CloudPackage
import nova.android.cloudcomponent.internal.command.bean.CloudResponseBody
import nova.android.dispatchcomponent.DistinguishQueuedDispatcher
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.netcomponent.external.api.IMQTTClientApi
import nova.android.netcomponent.external.api.IWebSocketClientApi
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.StringUtil

internal class CloudCommonDispatcher : DistinguishQueuedDispatcher<Int, CloudControlReceiver, CommonRequest>() {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("CloudCommonDispatcher")

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * handleResponse reads the lateinit fields below. Each must hold a value before it is read, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var mqttClient: IMQTTClientApi

    lateinit var wsClientApi: IWebSocketClientApi

    lateinit var systemInfoApi: ISystemKernelInfoApi

    lateinit var innerReporter: InnerReporter

    override fun handleRequest(request: CommonRequest, receiver: CloudControlReceiver) {
        // A missing body reaches the receiver as an empty string, so receivers never get null
        // here.
        receiver.onReceive(request.context, request.body ?: "")
    }

    override fun handleResponse(request: CommonRequest, statusCode: Short, response: Any?) {
        val context = request.context
        // The automatic reporter's own requests come back to it, whatever their content type.
        if (context.channelTag == InnerReporter.reportTag) {
            innerReporter.response(context, statusCode, response)
            return
        }
        // Only content type 1 gets a reply. Any other type falls through and nothing is sent.
        if (context.contentType.toInt() == 1) {
            if (context.channelTag.startsWith("ws")) {
                val channelTag = context.channelTag
                val app = context.app ?: ""
                val requestId = context.requestId
                val command = context.command
                val header = CloudRequestManager.getVnnoxRequestHeader()
                val sn = systemInfoApi.sn
                // A String response that is valid JSON is parsed into an object, so it nests as
                // JSON rather than as an escaped string. Any other response is wrapped as it is,
                // together with the status code and the device serial number.
                val responseBody = CloudResponseBody(statusCode, sn, if (response is String && StringUtil.isJsonStr(response)) {
                    JsonUtil.fromJson(response, Any::class.java)
                } else response)
                // The value 2 in this package marks it as a reply. On the websocket path, the
                // header and the wrapped body travel inside CloudRequestData.
                val packageData = CloudPackage(
                    app,
                    requestId, command, 2,
                    CloudRequestData(null, header, null, responseBody)
                )
                val packageBody = JsonUtil.toJsonString(packageData)
                logger.info("response P-WS: length(${packageBody.length}), $packageBody")
                wsClientApi.send(channelTag, packageBody)
            } else if (context.channelTag.startsWith("http")) {
                // HTTP requests have no return path in this dispatcher, so the reply is only
                // logged and dropped.
                logger.info("http cannot response")
            } else {
                val channelTag = context.channelTag
                // Replies go to the request topic with _reply appended. For example, a request on
                // topic abc is answered on abc_reply.
                val topic = "${context.topic}_reply"
                val app = context.app ?: ""
                val requestId = context.requestId
                val command = context.command
                // Unlike the websocket path, the MQTT package carries the response itself, with no
                // status code, serial number or header.
                val packageBody = JsonUtil.toJsonString(CloudPackage(app,
                    requestId, command, 2,
                    if (response is String && StringUtil.isJsonStr(response)) {
                        JsonUtil.fromJson(response, Any::class.java)
                    } else response
                ))
                logger.info("response P-IoT: length(${packageBody.length}), $packageBody")
                mqttClient.send(channelTag, topic, packageBody)
            }
        }
    }

}
