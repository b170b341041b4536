/*
 * Runs a dedicated HandlerThread whose Messenger (local) receives both requests from a peer
 * Messenger (remote) and replies to requests this side sent. Outgoing requests get replyTo set to
 * local, are queued in requests, and go out through doRequest. Replies arriving on the handler
 * thread are matched by sequence to a queued request, which either runs its callback or stores the
 * response and wakes the thread blocked in sendSync. Incoming register and unregister messages set
 * or clear remote and answer with status 0, while data messages go to the overridable
 * handlerRequest. Since replies are handled on the handler thread, calling sendSync on that thread
 * blocks its own reply and ends in a timeout.
 */
package nova.android.messengercomponent

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Messenger
import java.util.concurrent.ConcurrentLinkedQueue
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

/**
 *  Process A:
 *         a = Messenger
 *         a.send(Message Msg)
 *  Process B:
 *
 *        bHandler(HandlerThread, getLooper)
 *          b = Messenger(Handler)
 *
 *          public boolean handlerMessage(Message msg){
 *              b.send(Message Msg).
 *          }
 *
 */
open class MessengerHandler(threadName:String) {

    /**
     * The logger name carries the thread name, so each instance logs under its own tag.
     */
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("MessengerHandler-$threadName")

    /**
     * Assigned once in init, so it is ready before any send.
     */
    private lateinit var local: Messenger

    /**
     * Written on caller threads and read and removed on the handler thread, hence the concurrent
     * queue.
     */
    private val requests = ConcurrentLinkedQueue<ProcessMessage>()

    /**
     * Null until setRemoteMessenger, a register message or the first unregistered data request
     * sets it; while null, every send is skipped silently.
     */
    private var remote: Messenger? = null

    init {
        createLocalMessenger(threadName)
    }

    private fun createLocalMessenger(threadName:String){
        // The looper is read only after start(), since a HandlerThread has no looper before it
        // runs.
        val handlerThread = HandlerThread(threadName).apply { start() }
        this.local = Messenger(Handler(handlerThread.looper, Handler.Callback { msg ->
            val processMessage = ProcessMessage(msg)
            // arg2 separates requests from replies; anything not marked as a request is treated as
            // a reply.
            if(processMessage.isRequest()){
                when(processMessage.what()){
                    // register
                    MessageType.MSG_REGISTER_CLIENT ->{
                        mLogger.info("receive ${processMessage.getData<String>()}")
                        // The registering peer's replyTo becomes remote, so the status reply and
                        // later traffic go back to that peer.
                        remote = processMessage.message.replyTo
                        response(msg,0)
                    }
                    // unregister
                    MessageType.MSG_UNREGISTER_CLIENT ->{
                        mLogger.info("receive ${processMessage.getData<String>()}")
                        // The reply is sent before remote is cleared, because doResponse sends to
                        // remote; the reverse order would drop the reply.
                        response(msg,0)
                        remote = null
                    }
                    // request
                    MessageType.MSG_DATA ->{
                        handlerRequest(processMessage)
                    }
                }
            }else{
                handlerReply(processMessage)
            }
            // Returning true marks the message as handled by this callback.
            true
        }))
    }

    fun setRemoteMessenger(messenger: Messenger){
        remote = messenger
    }

    fun getLocalMessenger():Messenger{
        return local
    }

    fun getRemoteMessenger():Messenger?{
        return remote
    }

    @Throws(NovaTimeoutException::class)
    fun register():ProcessMessage?{
        return sendSync(ProcessMessage(ProcessMessage.obtainRequestMsg(MessageType.MSG_REGISTER_CLIENT, 0, "register messenger")))
    }

    @Throws(NovaTimeoutException::class)
    fun unRegister():ProcessMessage?{
        return sendSync(ProcessMessage(ProcessMessage.obtainRequestMsg(MessageType.MSG_UNREGISTER_CLIENT, 0, "unregister messenger")))
    }

    @Throws(NovaTimeoutException::class)
    fun sendSync(command: Int,data: Any? = null):ProcessMessage?{
        return sendSync(ProcessMessage(ProcessMessage.obtainRequestMsg(MessageType.MSG_DATA, command, data)))
    }

    @Throws(NovaTimeoutException::class)
    fun sendSync(request: ProcessMessage): ProcessMessage? {
        // The peer answers through its own remote, so it needs local as replyTo to register or
        // learn this side.
        request.message.replyTo = local
        // Queued before sending, so a reply that arrives right away can still be matched.
        requests.add(request)
        mLogger.info("sendRequest: request = $request, requests.size = ${requests.size}")
        doRequest(request)
        // Blocks for up to the request's timeout (5000 ms by default); with remote null nothing is
        // sent, so this always ends in a timeout.
        if (request.lock()) {
            val response = request.response
            requests.remove(request)
            mLogger.info("sendRequest: response: $response, requests.size = ${requests.size}")
            return response
        } else {
            // The command is logged in hex, for example command 255 shows as 0xff.
            mLogger.error("request time out, command = 0x${request.command().toString(16)}")
            requests.remove(request)
            throw NovaTimeoutException("request time out, command = ${request.command().toString(
                16
            )}")
        }
    }

    fun sendAsync(command: Int,data: Any? = null, callback: MessengerCallback){
        sendRequestAsync(MessageType.MSG_DATA, command, data, callback)
    }

    /**
     * Async requests have no timeout and leave the queue only when a reply with the same sequence
     * arrives.
     */
    fun sendAsync(request: ProcessMessage, callback: MessengerCallback){
        request.callback = callback
        request.message.replyTo = local
        requests.add(request)
        doRequest(request)

    }

    private fun sendRequestAsync(msgType: Int, command: Int = 0, data: Any? = null, callback: MessengerCallback){
        sendAsync(ProcessMessage(ProcessMessage.obtainRequestMsg(msgType, command, data)),callback)
    }

    /**
     * Send failures are logged, not thrown, so a synchronous caller sees them only as a timeout.
     */
    open fun doRequest(request: ProcessMessage){
        try {
            remote?.send(request.message)
        }catch (e:Exception){
            e.printStackTrace()
            mLogger.error("send failed ",e)
        }
    }

    /**
     * Replies go to remote, not to the original message's replyTo.
     */
    open fun doResponse(message: Message){
        try {
            remote?.send(message)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     *  Handler the msg sent by the remote messenger.
     */
    open fun handlerRequest(request:ProcessMessage){
        // A peer that sends data without registering first is adopted as remote through its
        // replyTo.
        if(remote == null) {
            remote = request.message.replyTo
        }
        mLogger.info("handlerRequest: $request")
    }

    open fun handlerReply(response: ProcessMessage){
        // Matching uses arg1, which obtainRequestMsg fills from a process-wide counter.
        val req = requests.firstOrNull { response.sequence() == it.sequence() }
        if(req != null){
            if(req.callback != null){
                req.callback?.callback(response)
                // Callback requests are removed here; synchronous ones are removed by sendSync
                // after it wakes.
                requests.remove(req)
            }else {
                // The response is stored before unlock, so lock() finds it even if the wakeup
                // comes before the wait starts.
                req.response = response
                mLogger.info("ready unlock, sequence = ${response.sequence()}")
                req.unlock()
            }
        }else{
            mLogger.error("not find the request, sequence = ${response.sequence()}")
        }
    }

    fun response(originMessage: Message, statusCode: Short, response: Any? = null){
        val responseMsg = Message.obtain().apply {
            // The copy keeps what, the sequence in arg1 and the command, so the requester can
            // match the reply; only arg2 and the status and data entries change.
            this.copyFrom(originMessage)
            // response
            this.arg2 = MessageContract.RESPONSE
            // A Messenger payload travels as replyTo with null data, since it is not stored in the
            // Bundle.
            if(response != null && response is Messenger){
                this.replyTo = response
                this.data.putShort("status",statusCode)
                this.data.putData("data", null)
            }else{
                this.data.putShort("status",statusCode)
                this.data.putData("data",response)
            }
        }
        doResponse(responseMsg)
    }

}
