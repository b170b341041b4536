/*
 * Splits a cloud command that carries an array of tasks into one sub-request for each typed task,
 * and sends each through the inherited queued dispatcher to the receiver for its type. onReceive
 * parses the body and rejects bad JSON or an empty array. It reports receipt back to the channel
 * when the channel allows it, then dispatches the sub-requests. handleRequest forwards each
 * sub-request with orderId and source added to its body. handleResponse writes each task's status,
 * error code and data into the shared TaskRequestBean. response answers the original request once
 * no task is left at status 0.
 */
package nova.android.cloudcomponent.internal.command

import nova.android.cloudcomponent.R
import nova.android.cloudcomponent.external.contract.CloudControlReceiver
import nova.android.cloudcomponent.external.contract.RequestContext
import nova.android.cloudcomponent.internal.command.bean.TaskRequestBean
import nova.android.cloudcomponent.internal.contract.CloudManager
import nova.android.cloudcomponent.internal.contract.bean.ReportBean
import nova.android.cloudcomponent.internal.inner.ReportApi
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.dispatchcomponent.DistinguishQueuedDispatcher
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.StringUtil
import nova.android.toolscomponent.TimeUtil

class CloudTaskArrayDispatcher :
    DistinguishQueuedDispatcher<String, CloudControlReceiver, TaskRequest>(), CloudControlReceiver {

    /**
     * Used only by reportReceived. Because it is lateinit, reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reporter: ReportApi
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("CloudTaskArrayDispatcher")
    /**
     * Holds the array currently in progress. handleResponse writes results into its tasks, and
     * response sends it as the final answer, so each onReceive replaces the previous array.
     */
    private var requestBean: TaskRequestBean? = null
    private var requestContext: RequestContext? = null

    init {
        NRouter.getInstance().inject(this)
    }

    override fun onReceive(context: RequestContext, body: String) {
        // Drops requests still pending from an earlier array, because the fields below are about
        // to be overwritten.
        this.requests.clear()
        this.requestBean = JsonUtil.fromJson(body, TaskRequestBean::class.java)
        this.requestContext = context
        val bean = requestBean
        if (bean == null) {
            CloudControllerManager.response(
                context,
                16,
                ErrorDescriptionBean(
                    BaseApplication.getAppContext().getString(R.string.invalid_json)
                )
            )
            return
        }
        // A null array and an empty array are both rejected with code 3.
        if (bean.taskArray.isNullOrEmpty()) {
            CloudControllerManager.response(
                context,
                3,
                JsonUtil.toJsonString(
                    ErrorDescriptionBean(
                        BaseApplication.getAppContext().getString(R.string.invalid_params)
                    )
                )
            )
            return
        }
        val channels = CloudManager.channels
        // Collects the matching channels while holding the collection's monitor, so the checks
        // below work on a filtered copy.
        val channelList = synchronized(channels) {
            channels.filter { it.url == context.channelTag }
        }
        // Receipt is reported if any matching channel has isSupport0x99 set, or else if the tag
        // names an IoT channel. Otherwise only a log line is written.
        if (channelList.any { it.isSupport0x99 }) {
            logger.debug("report received")
            reportReceived(context.channelTag, body)
        } else if (CloudManager.iotChannels.let { iotChannels ->
                synchronized(iotChannels) { iotChannels.any { it.tag == context.channelTag } }
            }) {
            logger.debug("report received")
            reportReceived(context.channelTag, body)
        } else {
            logger.debug("channel(${context.channelTag}) not support 0x99 new protocol, not report received")
        }
        // Tasks without a type are marked failed up front, so the all-done check can still pass.
        requestBean?.taskArray?.filter { it.type.isNullOrEmpty() }?.forEach { it.status = 2 }
        requestBean?.taskArray?.forEach { task ->
            val type = task.type
            if (type.isNullOrEmpty()) return@forEach
            // Each sub-context copies the parent's channel, app, request id and content type, and
            // adds the task's type and action. Its source falls back to the parent's when the
            // array has none.
            val subContext = RequestContext(
                context.channelTag,
                context.app,
                context.requestId,
                context.contentType,
                task.type,
                task.action
            ).run {
                this.source = requestBean?.source?:context.source
                // An orderId of 0 becomes -1; for example 0 gives -1, while 42 stays 42.
                this.orderId = if (task.orderId == 0L) -1L else task.orderId
                this
            }
            val subBody = JsonUtil.toJsonString(task.data)
            dispatch(TaskRequest(subContext, subBody, task), false)
        }
    }

    override fun handleRequest(
        request: TaskRequest,
        receiver: CloudControlReceiver
    ) {
        // The receiver gets the task's data JSON with orderId and then source appended as fields.
        receiver.onReceive(
            request.context,
            JsonUtil.appendField(
                JsonUtil.appendField(request.body, "orderId", request.context.orderId),
                "source",
                request.context.source
            )
        )
    }

    override fun handleResponse(
        request: TaskRequest,
        statusCode: Short,
        response: Any?
    ) {
        val context = request.context
        // Matched on the same requestId(commandTag) identifier that TaskRequest builds; for
        // example, request 7 with type light gives 7(light). If two tasks share a type, the first
        // match is updated.
        val task = requests.firstOrNull {
            it.identifier == "${context.requestId}(${context.commandTag})"
        }
        if (task != null) {
            task.task?.apply {
                // Status 1 marks success. Status 2 marks failure, and the status code is kept as
                // errorCode. The completion check in response counts any non-zero status as
                // finished.
                if (statusCode == 0.toShort()) {
                    this.status = 1
                } else {
                    this.status = 2
                    this.errorCode = statusCode
                }
                logger.debug("task ${context.requestId}(${context.commandTag}) response: ${statusCode}, ${JsonUtil.toJsonString(response)}")
                // A JSON string is parsed into an object, so it is embedded as structured data in
                // the final answer rather than as a quoted string.
                if (response is String && StringUtil.isJsonStr(response)) {
                    this.data = JsonUtil.fromJson(response, Any::class.java)
                } else {
                    this.data = response
                }
            }
        } else {
            logger.error("can not find task request: $${context.requestId}(${context.commandTag})")
        }
    }

    override fun response(
        request: TaskRequest,
        statusCode: Short,
        response: Any?
    ) {
        super.response(request, statusCode, response)
        // the array is answered once every task has a result
        val result = requestBean?.taskArray?.all {
            it.status != 0
        }
        if (result == true) {
            // The answer code is 0 only when every task has status 1; for example, statuses [1,1]
            // give 0 and [1,2] give 1.
            val success = requestBean?.taskArray?.all {
                it.status == 1
            } == true
            logger.debug("taskArray ${request.context.requestId} executed: " + if (success) "success" else "failed")
            requestBean?.currentTime = TimeUtil.getCurrentTimeAndZone()
            requestContext?.let {
                CloudControllerManager.response(
                    it,
                    if (success) 0 else 1,
                    requestBean?.apply {
                        // source is cleared on the shared bean just before sending, so the answer
                        // carries no source; the sub-contexts copied it earlier.
                        source = null
                    }
                )
            }
        }
    }

    private fun reportReceived(url: String, body: String?) {
        // Parses the body a second time, so overwriting each action with 39 changes only this
        // report and not the tasks held in requestBean.
        val data = JsonUtil.fromJson(body, TaskRequestBean::class.java)
        if (data != null) {
            data.currentTime = TimeUtil.getCurrentTimeAndZone()
            data.taskArray?.forEach { bean ->
                bean.action = 39
            }
            // Sent with the companion's command and the serial number from
            // CloudRequestManager.systemInfoApi.
            reporter.report(command, ReportBean(data, CloudRequestManager.systemInfoApi.sn), url)
        } else {
            logger.info("data is null")
        }
    }

    companion object {
        const val command = 153
    }
}
