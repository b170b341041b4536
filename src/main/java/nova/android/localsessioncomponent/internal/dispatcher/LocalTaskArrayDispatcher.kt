/*
 * Handles a batch request carrying many tasks by splitting it into one TaskRequest per task and
 * dispatching each through the queued dispatcher base. handleRequest adds orderId and source to
 * each task's body before a receiver sees it. handleResponse records each task's status, error
 * code and data on the shared TaskRequestBean, and response replies to the original request with
 * the whole bean once no task is still pending. Only one batch is tracked at a time: requestBean
 * and requestContext hold the latest one, and onReceive clears pending requests first.
 */
package nova.android.localsessioncomponent.internal.dispatcher

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.dispatchcomponent.DistinguishQueuedDispatcher
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.localsessioncomponent.R
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver
import nova.android.localsessioncomponent.external.contract.RequestContext
import nova.android.localsessioncomponent.internal.LocalControllerManager
import nova.android.localsessioncomponent.internal.bean.TaskRequestBean
import nova.android.localsessioncomponent.internal.request.TaskRequest
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil

internal class LocalTaskArrayDispatcher :
    DistinguishQueuedDispatcher<String, LocalControlReceiver, TaskRequest>(), LocalControlReceiver {

    private val logger = LoggerManager.getRunningLogger("LocalTaskArrayDispatcher")

    companion object {
        // 153 in hex is 99, so the tag is "0x0-0-99".
        val commandTag = "0x0-0-${153.toString(16)}"
    }

    /**
     * Overwritten on each onReceive, so a new batch replaces the one whose final reply is still
     * pending.
     */
    private var requestContext: RequestContext? = null
    private var requestBean: TaskRequestBean? = null

    override fun onReceive(context: RequestContext, body: String?) {
        // Drops pending requests left over from a previous batch before the new one is dispatched.
        requests.clear()
        val requestBean = JsonUtil.fromJson(body, TaskRequestBean::class.java)
        this.requestBean = requestBean
        this.requestContext = context

        // Unparsable JSON is answered with status 16 and nothing is dispatched.
        if (requestBean == null) {
            LocalControllerManager.response(
                context,
                16,
                ErrorDescriptionBean(BaseApplication.getAppContext().getString(R.string.invalid_json))
            )
            return
        }

        // A missing or empty task list is answered with status 3; here the error description is
        // sent as a JSON string.
        if (requestBean.taskArray.isNullOrEmpty()) {
            LocalControllerManager.response(
                context,
                3,
                JsonUtil.toJsonString(ErrorDescriptionBean(BaseApplication.getAppContext().getString(R.string.invalid_params)))
            )
            return
        }

        // Tasks without a type are marked failed up front, so the all-done check can still pass.
        requestBean.taskArray?.filter { it.type.isNullOrEmpty() }?.forEach { it.status = 0x2 }

        //dispatch task one by one
        requestBean.taskArray?.forEach {
            // Tasks without a type are skipped here; they were already given status 2 above.
            val type = it.type ?: return@forEach

            if (type.isNullOrEmpty()) {
                return@forEach
            }

            val taskContext =
                RequestContext(context.channelTag, context.sequence, it.action, type).apply {
                    // The source on the incoming context wins; the source in the request body is
                    // used only when the context has none.
                    this.source = context.source ?: requestBean.source
                    // An orderId of 0 is sent on as -1.
                    this.orderId = if (it.orderId == 0.toLong()) {
                        -1
                    } else {
                        it.orderId
                    }
                }
            val taskRequest = TaskRequest(
                taskContext,
                JsonUtil.toJsonString(it.data),
                it
            )
            dispatch(taskRequest, false)
        }
    }

    override fun handleRequest(request: TaskRequest, receiver: LocalControlReceiver) {
        // The task body gets orderId and then source appended as extra JSON fields, so the
        // receiver sees both alongside the task data.
        receiver.onReceive(
            request.context, JsonUtil.appendField(
                JsonUtil.appendField(
                    request.body,
                    "orderId",
                    request.context.orderId
                ),
                "source",
                request.context.source
            )
        )
    }

    override fun handleResponse(request: TaskRequest, statusCode: Short, response: Any?) {
        val context = request.context
        //this task execute complete, find task and change task status
        val taskRequest = requests.firstOrNull { it.identifier == "${context.sequence}(${context.commandTag0x99})" }
        val task = taskRequest?.task

        if (task != null) {
            // Status 1 marks success; status 2 marks failure and keeps the failing code in
            // errorCode.
            if (statusCode == 0x0.toShort()) {
                task.status = 0x1
            } else {
                task.status = 0x2
                task.errorCode = statusCode
            }

            logger.debug("task(${task.type}-${task.action}) in ${context.sequence} is ${if (statusCode == 0x0.toShort()) {
                "success"
            } else {
                "failed"
            }}")

            // A String response is parsed back into an object so it nests as JSON inside the final
            // reply instead of as a quoted string.
            task.data = if (response is String) {
                JsonUtil.fromJson(response, Any::class.java)
            } else {
                response
            }
        } else if (taskRequest == null) {
            logger.error("can not find task request: ${context.sequence}(${context.commandTag0x99})")
        }
    }

    override fun response(request: TaskRequest, statusCode: Short, response: Any?) {
        super.response(request, statusCode, response)
        // The batch is done when no task still has status 0; for example, statuses 1, 2, 1 make it
        // done with success false, so the reply code is 0x1, and the full bean with each task's
        // status and data is sent.
        if (requestBean?.taskArray?.all { it.status != 0 } == true) {
            val success = requestBean?.taskArray?.all { it.status == 0x1 } == true
            logger.debug("taskArray ${request.context.sequence} executed: ${if (success) {
                "success"
            } else {
                "failed"
            }}")
            requestContext?.let {
                LocalControllerManager.response(
                    it,
                    if (success) {
                        0x0
                    } else {
                        0x1
                    },
                    requestBean
                )
            }
        }
    }
}
