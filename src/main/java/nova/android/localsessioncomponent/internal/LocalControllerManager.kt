/*
 * Single entry point that joins TCP sessions to the command dispatchers. Incoming bytes go to the
 * common dispatcher, which also forwards to the task dispatcher registered under its tag. Replies
 * pick a dispatcher from the request context. The common dispatcher holds the session registry
 * that post, lookups and close read. On disconnect the session is unregistered and then disconnect
 * listeners get its channel tag.
 */
package nova.android.localsessioncomponent.internal

import nova.android.commonlibrary.bean.Source
import nova.android.localsessioncomponent.external.contract.IDisconnectListener
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver
import nova.android.localsessioncomponent.external.contract.LocalServerInjector
import nova.android.localsessioncomponent.external.contract.RequestCommand
import nova.android.localsessioncomponent.external.contract.RequestContext
import nova.android.localsessioncomponent.internal.dispatcher.DisconnectListenerDispatcher
import nova.android.localsessioncomponent.internal.dispatcher.LocalCommonDispatcher
import nova.android.localsessioncomponent.internal.dispatcher.LocalTaskArrayDispatcher
import nova.android.localsessioncomponent.internal.request.CommonRequest
import nova.android.localsessioncomponent.internal.request.TaskRequest
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.networkcomponent.TcpSession

object LocalControllerManager {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("LocalControllerManager")

    private val disconnectListenerDispatcher: DisconnectListenerDispatcher by lazy {
        DisconnectListenerDispatcher()
    }

    private val taskDispatcher by lazy {
        LocalTaskArrayDispatcher()
    }

    /**
     * The task dispatcher is injected under its own command tag here, so task packets reach it
     * only through the common dispatcher's receiveData.
     */
    private val localCommonDispatcher: LocalCommonDispatcher by lazy {
        LocalCommonDispatcher().apply {
            inject(LocalTaskArrayDispatcher.commandTag, taskDispatcher)
        }
    }

    var injector: LocalServerInjector? = null

    /**
     * One command can register the receiver on both dispatchers: on the common one unless its
     * command is -1, and on the task one when it has a non-empty taskType. A command with neither
     * is skipped without a log.
     */
    fun inject(receiver: LocalControlReceiver, vararg commands: RequestCommand) {
        for (command in commands) {
            if (command.command != -1) {
                logger.debug("inject tcp: ${command.commandTagCommon}")
                localCommonDispatcher.inject(command.commandTagCommon, receiver)
            }

            if (command.taskType.isNullOrEmpty().not()) {
                logger.debug("inject tcp: ${command.commandTag0x99}")
                taskDispatcher.inject(command.commandTag0x99, receiver)
            }
        }
    }

    fun receiveData(data: ByteArray, session: TcpSession) {
        localCommonDispatcher.receiveData(data, session)
    }

    /**
     * 通过context响应，context内部包含taskType或command信息，框架内部自动进行协议区分
     * */
    fun response(context: RequestContext, statusCode: Short, response: Any? = null) {
        // A null or empty taskType sends the reply through the common protocol; any other value
        // wraps the context as a TaskRequest, matching how inject split the registrations.
        context.taskType.isNullOrEmpty().let {
            if (it) {
                localCommonDispatcher.response(
                    CommonRequest(context),
                    statusCode,
                    response
                )
            } else {
                taskDispatcher.response(TaskRequest(context), statusCode, response)
            }
        }
    }

    /**
     *  主动直接向某个Session发送数据
     * */
    fun post(channelTag: String, what: Short, arg: Int, response: String?) {
        localCommonDispatcher.post(channelTag, what, arg, response)
    }

    fun addSession(session: TcpSession) {
        localCommonDispatcher.addSession(session)
    }

    fun getSessions(): List<TcpSession> {
        return localCommonDispatcher.getSessions()
    }

    fun getSession(channelTag: String): TcpSession? {
        return localCommonDispatcher.getSession(channelTag)
    }

    fun addDisconnectListener(listener: IDisconnectListener) {
        disconnectListenerDispatcher.add(listener)
    }

    /**
     * The session is removed from the registry before listeners run, so a listener that looks it
     * up by tag will not find it.
     */
    fun onDisconnect(session: TcpSession) {
        localCommonDispatcher.removeSession(session)
        disconnectListenerDispatcher.dispatch(getChannelTag(session))
    }

    fun setSessionSource(channelTag: String,source: Source?) {
        localCommonDispatcher.setSessionSource(channelTag,source)
    }

    /**
     * 关闭连接，channelTag为空时默认关闭所有
     * */
    @Synchronized
    fun close(channelTag: String?) {
        // Iterates a copy, so iterator.remove drops entries from this local list only; the
        // registry is not edited here.
        val iterator = getSessions().toMutableList().iterator()
        while (iterator.hasNext()) {
            val session = iterator.next()
            // A null or empty tag matches every session, so all of them are stopped.
            if (channelTag.isNullOrEmpty() || channelTag == getChannelTag(session)) {
                logger.info("to close socket: $channelTag")
                session.stop()
                iterator.remove()
            }
        }
    }

    /**
     * The "address:port" string built here is the tag that close compares against and that
     * disconnect listeners receive.
     */
    fun getChannelTag(session: TcpSession): String {
        return session.run { "${remoteAddress}:${remotePort}" }
    }
}
