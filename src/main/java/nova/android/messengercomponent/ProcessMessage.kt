/*
 * Wraps a copy of an android Message and reads the protocol's fields from it: what as the message
 * type, arg1 as the sequence, arg2 as the request or response flag, and the Bundle keys "command",
 * "status" and "data". obtainRequestMsg builds requests with increasing sequence numbers. A
 * waiting thread calls lock(), and the reply handler sets response and then calls unlock(); both
 * share a private monitor and a per-instance timeout.
 */
package nova.android.messengercomponent

import android.os.Bundle
import android.os.Message
import android.os.SystemClock
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicInteger
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.toolscomponent.JsonUtil

/**
 *  Request
 *  msg.arg2 = 1
 *  msg.data.putInt("command",command)
 *  msg.obj: Internal data.
 *
 *  Response
 *  msg.arg2 = 2
 *  msg.data.putShort("status",statusCode)
 *  msg.obj: Internal data.
 */
class ProcessMessage(msg: Message) {
    /**
     * Holds a copy of the message passed in, made in init, so fields such as replyTo can be set
     * without touching the caller's Message.
     */
    var message = Message()
    /**
     * A non-null callback makes handlerReply deliver the reply here instead of waking lock().
     */
    var callback: MessengerCallback? = null

    private val lock = Object()

    /**
     * Set by the reply handler before unlock(); lock() checks it so an early reply is not missed.
     */
    var response: ProcessMessage? = null

    /**
     * Must be changed through setTimeOut before lock() is called for it to take effect.
     */
    private var timeOut = 5000L     //  ms

    init{
        message = message.apply {
            this.copyFrom(msg)
        }
    }

    fun what():Int{
        return message.what
    }

    fun sequence(): Int {
        return message.arg1
    }

    fun command(): Int {
        // Gives -1 only when there is no data Bundle; a Bundle without a command key gives 0.
        return message.data?.getInt("command")?:-1
    }

    fun success(): Boolean {
        // Status 0 means success; a missing data Bundle counts as failure.
        return (message.data != null)&&(message.data?.getShort("status") == 0.toShort())
    }

    fun status(): Short {
        // Without a data Bundle the status defaults to 1, a failure value.
        return message.data?.getShort("status")?:1.toShort()
    }

    fun error(): ErrorDescriptionBean {
        return JsonUtil.fromJson(message.data?.getString("data"), ErrorDescriptionBean::class.java)
    }

    fun errorMessage(): String {
        // Prefers the description parsed from JSON in "data", falls back to the raw string, and
        // ends in an empty string when neither exists.
        return JsonUtil.fromJson(message.data?.getString("data"), ErrorDescriptionBean::class.java)?.errorDiscription
            ?: message.data?.getString("data")?:""
    }

    fun isRequest(): Boolean {
        return message.arg2 == MessageContract.REQUEST
    }

    fun isInternal(): Boolean {
        return message.obj != null
    }

    /**
     *  Get data。
     */
    inline fun <reified T>getData():T? {
        return message.data?.getData("data")
    }

    inline fun <reified T>getExtraData(key:String):T? {
        // Extra values live in a nested Bundle stored under "data".
        return message.data?.getData<Bundle>("data")?.getData(key)
    }

    inline fun <reified T>getExtraData(key:String, default:T):T {
        return message.data?.getData<Bundle>("data")?.getData(key)?:default
    }

    fun <T>getData(type: Type):T? {
        return message.data?.getData("data", type)
    }

    fun <T>getExtraData(key:String, type: Type):T?{
        return message.data?.getData<Bundle>("data")?.getData(key, type)
    }

    fun <T>getExtraData(key:String, type: Type, default:T):T{
        return message.data?.getData<Bundle>("data")?.getData(key, type)?:default
    }

    fun setTimeOut(timeOut: Long){
        this.timeOut = timeOut
    }

    /**
     *  Lock the current thread until timeOut or unlock.
     *  @return true means unlock normally.
     *  @return false means timeOut
     */
    fun lock():Boolean{
        var success = false
        synchronized(lock) {
            try {
                // the response may already have arrived before waiting
                if (response != null) {
                    success = true
                } else {
                    val startTime = SystemClock.uptimeMillis()
                    // Returns on notify or when the timeout runs out, and neither case is flagged
                    // directly.
                    lock.wait(timeOut)
                    // Elapsed time decides the result; with timeOut 5000, a wakeup after 1200 ms
                    // gives true, and one after 5000 ms gives false.
                    if (SystemClock.uptimeMillis() - startTime < timeOut) {
                        success = true
                    }
                }
            }catch (e:Exception){}
        }
        return success
    }

    fun unlock(){
        synchronized(lock) {
            // Wakes one waiting thread; each request is waited on by the thread that sent it.
            lock.notify()
        }
    }

    override fun toString(): String {
        return "{what = ${what()}, success = ${success()}, requestType = ${message.arg2}, sequence = ${sequence()}, command = 0x${command().toString(
            16
        )}, data = ${message.data.get("data")}, error = ${message.data.getShort(
            "status"
        ).toInt() }}"
    }

    companion object{
        /**
         * Shared by every instance in the process; getAndIncrement makes the first sequence 0,
         * then 1, 2 and so on.
         */
        private val atomicInteger = AtomicInteger()
        fun obtainRequestMsg(msgType: Int,command: Int,data: Any? = null):Message{
            val message = Message.obtain()
            message.what = msgType
            message.arg1 = atomicInteger.getAndIncrement()
            // request
            message.arg2 = MessageContract.REQUEST
            val bundle = Bundle()
            bundle.putInt("command",command)
            bundle.putData("data",data)
            message.data = bundle
            return message
        }
    }
}
