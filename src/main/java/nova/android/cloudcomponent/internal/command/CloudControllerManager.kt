/*
 * Registers receivers and routes cloud requests and replies between two lazily built dispatchers.
 * One dispatcher is keyed by integer command, the other by task type and action. Requests always
 * enter the command dispatcher, which forwards command 153 to the task dispatcher. Replies are
 * routed by whether the context has a task type.
 */
package nova.android.cloudcomponent.internal.command

import nova.android.cloudcomponent.external.contract.CloudControlReceiver
import nova.android.cloudcomponent.external.contract.RequestCommand
import nova.android.cloudcomponent.external.contract.RequestContext
import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.toolscomponent.JsonUtil

object CloudControllerManager {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("CloudControllerManager")

    /**
     * Built on first use. Registering 153 here means every command 153 request reaches the task
     * dispatcher, which this step also creates.
     */
    private val cloudCommonDispatcher by lazy {
        CloudCommonDispatcher().apply {
            // command 153 is forwarded to the task dispatcher
            inject(153, taskDispatcher)
        }
    }

    internal val taskDispatcher by lazy {
        CloudTaskArrayDispatcher()
    }

    fun inject(receiver: CloudControlReceiver, vararg commands: RequestCommand) {
        commands.forEach {
            logger.debug("inject ws: ${it.commandTag}")
            // -1 means the command has no numeric code, so it is registered only under its task
            // key.
            if (it.command != -1) {
                cloudCommonDispatcher.inject(it.command, receiver)
            }
            if (!it.taskType.isNullOrEmpty()) {
                // The task key joins type and action with a hyphen. For example, taskType upgrade
                // and action start give upgrade-start.
                taskDispatcher.inject(it.taskType + '-' + it.action, receiver)
            }
        }
    }

    fun request(context: RequestContext, body: Any? = null) {
        if (context.source == null) {
            // Fills in a default source when none is set. The second field is 5 for the app care
            // and 4 for any other app.
            context.source = Source(1, if (context.app == "care") 5 else 4)
        }
        // Strings pass through unchanged so they are not encoded twice. Other bodies, null
        // included, go through JsonUtil.toJsonString.
        val requestData = CommonRequest(context, if (body is String) body else JsonUtil.toJsonString(body))
        cloudCommonDispatcher.dispatch(requestData, false)
    }

    fun response(context: RequestContext, statusCode: Short, body: Any?) {
        // A null or empty taskType marks a plain command reply. Otherwise the reply goes to the
        // task dispatcher, which holds the receivers registered by task key.
        if (context.taskType.isNullOrEmpty()) {
            cloudCommonDispatcher.response(CommonRequest(context), statusCode, body)
        } else {
            taskDispatcher.response(TaskRequest(context), statusCode, body)
        }
    }
}
