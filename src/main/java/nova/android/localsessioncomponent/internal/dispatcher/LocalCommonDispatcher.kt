/*
 * Turns incoming TCP request packets into CommonRequest objects, runs them through interceptors,
 * and passes the survivors to the queued dispatcher base, which hands them to a
 * LocalControlReceiver. Replies come back through handleResponse, which packs a response packet
 * and sends it on the session registered for the request's channel tag. The sessions map is the
 * shared state: addSession must register a connection before its requests can be answered or
 * posted to, and setSessionSource only works on an already-registered channel. Server-initiated
 * messages go out through post on the same map.
 */
package nova.android.localsessioncomponent.internal.dispatcher

import java.util.concurrent.ConcurrentHashMap
import nova.android.commonlibrary.bean.Source
import nova.android.dispatchcomponent.DistinguishQueuedDispatcher
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver
import nova.android.localsessioncomponent.external.contract.RequestContext
import nova.android.localsessioncomponent.internal.Interceptor
import nova.android.localsessioncomponent.internal.LocalControllerManager
import nova.android.localsessioncomponent.internal.request.CommonRequest
import nova.android.localsessioncomponent.internal.util.PeerUtils
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.networkcomponent.TcpSession
import nova.android.toolscomponent.BitConverter
import nova.android.toolscomponent.JsonUtil

internal class LocalCommonDispatcher :
    DistinguishQueuedDispatcher<String, LocalControlReceiver, CommonRequest>() {

    private val logger = LoggerManager.getRunningLogger("LocalCommonDispatcher")

    /**
     * Encoding byte written into every response and post packet; nothing in this class assigns it,
     * so it stays 0.
     */
    private var encodeType: Byte = 0

    /**
     * Status byte put into the response argument: responseOk when statusCode is 0, responseError
     * for any other code.
     */
    private var responseOk = 0x0.toByte()
    private val responseError = 0x2.toByte()

    //keyed by channel tag, holding the session and its source
    private val sessions = ConcurrentHashMap<String, Pair<TcpSession, Source?>>()

    /**
     * Checked in insertion order; the first interceptor returning true stops dispatch, and later
     * ones are not called.
     */
    private val interceptors = mutableListOf<Interceptor>()

    init {
        addInterceptor(object : Interceptor {
            override fun intercept(context: RequestContext, body: String?): Boolean {
                // Command 0 is treated as login and is let through, so a client can authenticate
                // before any other command.
                if (context.command == 0) {
                    logger.debug("login request, not intercept")
                    return false
                }

                logger.debug("request: ${context.commandTagCommon}, ${context.sequence}, intercepting")
                // If the injector is null, this comparison is false, so every non-login request is
                // rejected.
                if (LocalControllerManager.injector?.isLogin(context.channelTag) == true) {
                    logger.debug("${context.sequence} already login, continue")
                    return false
                }
                logger.debug("not login, intercepted")
                // Replies with status 17 so the client gets an error instead of silence; returning
                // true keeps the request away from receivers.
                response(CommonRequest(context), 17, ErrorDescriptionBean("not login"))
                return true
            }
        })
    }

    private fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }

    //receive tcp packet
    fun receiveData(data: ByteArray, session: TcpSession) {
        // Only request packets are parsed and dispatched; any other packet type is logged and
        // dropped.
        val type = BitConverter.bytesToShort(data, PeerUtils.PACKET_TYPE_OFFSET)
        if (type == PeerUtils.PTYPE_REQUEST) {
            val argument = PeerUtils.getArgument(data)
            val sequence = PeerUtils.getSequence(data)
            val protocolType = PeerUtils.getType(argument)
            val action = PeerUtils.getAction(argument)
            val what = PeerUtils.getWhat(data)
            // An empty body becomes null rather than an empty string; otherwise the bytes are
            // decoded as UTF-8.
            val body = PeerUtils.getBody(data).takeIf { it.isNotEmpty() }?.let { String(it, charset = Charsets.UTF_8) }
            dispatch(
                CommonRequest(
                    RequestContext(
                        channelTag = LocalControllerManager.getChannelTag(session),
                        sequence = sequence,
                        type = protocolType,
                        action = action,
                        what = what
                    ), body
                ),
                false
            )
        } else {
            logger.info("tcp server not implemented packet type: ${type.toInt()}")
        }
    }

    override fun dispatch(request: CommonRequest, needSubThread: Boolean) {
        logger.info("${request.context.channelTag} receive P1: ${request.context.commandTagCommon}, ${request.context.sequence}, ${request.body}")

        // any short-circuits, so interceptors after the first one that rejects are skipped.
        val intercepted = interceptors.any {
            it.intercept(request.context, request.body)
        }

        if (!intercepted) {
            // A source already on the context is kept; otherwise the one stored by
            // setSessionSource is used, and it stays null if none was set.
            if (request.context.source == null) {
                request.context.source = sessions[request.context.channelTag]?.second
            }
            super.dispatch(request, needSubThread)
        }
    }

    override fun handleRequest(request: CommonRequest, receiver: LocalControlReceiver) {
        receiver.onReceive(request.context, request.body)
    }

    override fun handleResponse(request: CommonRequest, statusCode: Short, response: Any?) {
        val context = request.context

        // A String response is sent verbatim so it is not quoted a second time; any other object
        // is serialized to JSON.
        val body = (response as? String) ?: JsonUtil.toJsonString(response)

        val sequence = context.sequence
        val what = context.what
        // For example, statusCode 0 pairs with responseOk (0x0), while statusCode 17 pairs with
        // responseError (0x2).
        val arg =
            PeerUtils.jointArgument(
                statusCode,
                context.action,
                if (statusCode == 0x0.toShort()) {
                    responseOk
                } else {
                    responseError
                }
            )
        val encode = encodeType

        val packet = PeerUtils.makeResponsePacket(
            sequence,
            what,
            arg,
            encode,
            body?.toByteArray()
        )

        // A non-zero code is also shown in hex, so 17 logs as "17(0x11)".
        logger.info("response P1: ${context.commandTagCommon}, (${context.sequence}), size(${packet.size}): ${statusCode}${if (statusCode == 0x0.toShort()) {
            ""
        } else {
            "(0x${statusCode.toInt().toString(16)})"
        }}, $body")

        //send to the session of this channel
        sessions[context.channelTag]?.first?.send(packet)
    }

    //server initiative post msg to client
    fun post(channelTag: String, what: Short, arg: Int, response: String?) {
        // Sends with sequence 0 and packet type PTYPE_POST; the length is the UTF-8 byte count of
        // the message, or 0 when it is null.
        val context = response?.toByteArray()

        val packet = PeerUtils.makeSendPacket(
            0x00,
            PeerUtils.PTYPE_POST,
            what,
            arg,
            context,
            0x00,
            context?.size ?: 0x00,
            encodeType
        )

        sessions[channelTag]?.first?.send(packet)
    }

    fun addSession(session: TcpSession) {
        // A new entry starts with no source; adding a session whose channel tag is already present
        // replaces it and clears its source.
        sessions[LocalControllerManager.getChannelTag(session)] = Pair(session, null)
    }

    fun getSession(channelTag: String): TcpSession? {
        return sessions[channelTag]?.first
    }

    fun getSessions(): List<TcpSession> {
        // Returns a new list built from the sessions present at the time of the call.
        return sessions.map {
            it.value.first
        }
    }

    fun removeSession(session: TcpSession) {
        sessions.remove(LocalControllerManager.getChannelTag(session))
    }

    fun setSessionSource(channelTag: String, source: Source?) {
        // Pair is immutable, so the entry is replaced with a copy carrying the new source; unknown
        // channels are only logged.
        val database = sessions[channelTag]
        if (database != null) {
            sessions[channelTag] = Pair(database.first, source)
            logger.info("$channelTag is from(${source?.type}, ${source?.platform})")
        } else {
            logger.info("no session: $channelTag")
        }
    }
}
