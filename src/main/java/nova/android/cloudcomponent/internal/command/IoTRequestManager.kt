/*
 * Tracks pending requests by numeric id and builds per-device MQTT topic strings. onResponse looks
 * up the request and ignores it if it is already disposed. Otherwise it cancels the timeout task
 * and converts the content to the request's target type through a JSON round trip. It then calls
 * the listener's onSuccess and removes the entry.
 */
package nova.android.cloudcomponent.internal.command

import java.util.concurrent.ConcurrentHashMap

import nova.android.commonlibrary.ResultListener
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.netcomponent.external.bean.MQTTConnectInfo
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil

object IoTRequestManager {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("IoTRequestManager")
    const val topicVerify = "/user/verify"
    const val topicCommand = "/user/command"
    val topics = listOf(topicVerify, topicCommand)
    val requests = ConcurrentHashMap<Long, WebSocketRequest>()

    fun onResponse(requestId: Long, content: Any?) {
        val request = requests[requestId]
        if (request != null) {
            if (request.disposed) {
                logger.info("request $requestId is disposed")
                return
            }
            // Marked before the listener runs, so a later response with the same id is dropped by
            // the check above.
            request.disposed = true
            ScheduleTimerExecutor.cancelTask(request.task)
            (request.listener as ResultListener<Any?>)
                .onSuccess(JsonUtil.fromJson(JsonUtil.toJsonString(content), request.type))
            requests.remove(requestId)
        } else {
            // An unknown id, or one already removed after completion, is only logged.
            logger.debug("not found request $requestId for response")
        }
    }

    /**
     * For example, productKey pk, deviceName dev and topicCommand give /pk/dev/user/command.
     */
    fun createSubscribeTopic(connectInfo: MQTTConnectInfo, topic: String) =
        "/${connectInfo.productKey}/${connectInfo.deviceName}${topic}"

    /**
     * Same path with _reply appended, for example /pk/dev/user/command_reply.
     */
    fun createPublishTopic(connectInfo: MQTTConnectInfo, topic: String) =
        "/${connectInfo.productKey}/${connectInfo.deviceName}${topic}_reply"
}
