/*
 * Runs requests one at a time per command. The first request with a given command is dispatched at
 * once, and later ones with the same command wait in requests until it ends. A request ends when
 * response is called for it or when its timeout timer fires. Both paths go through
 * handleNextRequest, which removes the request by identifier, cancels its timer and dispatches the
 * next waiting request with that command. The shared list is guarded by this object's monitor in
 * both dispatch and handleNextRequest.
 */
package nova.android.dispatchcomponent

import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

abstract class DistinguishQueuedDispatcher<C,R,Q:IRequest<C>>
/**
 * timeOut is in seconds and defaults to 15.
 */
constructor(initialCapacity:Int=0,private val timeOut:Long=15L):BaseRequestDispatcher<C,R,Q>(initialCapacity) {
    private val logger = LoggerManager.getRunningLogger(DistinguishQueuedDispatcher::class.java.simpleName)
    /**
     * This list holds in-flight and waiting requests together in arrival order, so firstOrNull
     * finds the oldest one for a command.
     */
    protected val requests:MutableList<Q> =
        Collections.synchronizedList(LinkedList())
    abstract fun handleResponse(request: Q,statusCode:Short,response:Any?)

    override fun dispatch(request: Q, needSubThread:Boolean) {
        // The check runs before the add so the new request is not compared with itself, and both
        // steps run under one lock so two callers cannot both see no repeat.
        var isRepeat = synchronized(this) {
            //查找相同request，并阻塞添加入队
            val repeat = requests.any{ request.command ==it.command }
            requests.add(request)
            repeat
        }
        if(!isRepeat) {
            logger.debug("request: ${request.identifier}")
            handleRequest(request)
            handleDispatch(request, needSubThread)
        }else{
            logger.debug("put request ${request.identifier} in queue, delay")
        }
    }

    private fun handleRequest(request: Q){
        // The timer is stored on the request so that handleNextRequest can cancel it when a
        // response comes first.
        request.timeOutTask=object:ScheduleTimerExecutor.AbstractFutureTask(){
            override fun execute() {
                logger.info("request ${request.identifier} time out")
                handleNextRequest(request)//超时，移除超时request，查找相同request,处理 request
            }
        }
        //添加超时计时器任务
        ScheduleTimerExecutor.schedule(request.timeOutTask,timeOut,TimeUnit.SECONDS)
    }

    @Synchronized
    fun handleNextRequest(request: Q){
        //移除response对应request
        var matchedRequest=requests.firstOrNull{request.identifier==it.identifier}
        if(matchedRequest!=null){
            //移除同时，取消对应的超时计时器
            ScheduleTimerExecutor.cancelTask(matchedRequest!!.timeOutTask)
            matchedRequest!!.timeOutTask=null
            requests.remove(matchedRequest)
            logger.debug("remove request: ${matchedRequest!!.identifier}")
        }else{
            logger.error("response(${request.identifier}) not fond matched request")
        }
        //查找相同request，分发请求
        val same = requests.firstOrNull{ request.command ==it.command };
        // Nothing is dispatched when the request was already removed, so a late response after a
        // timeout, or a timeout after a response, does not start the next request twice. The next
        // request is always dispatched with needSubThread set to false.
        if(matchedRequest != null && same != null){
            logger.info("find another same request: ${same.identifier}")
            handleRequest(same)
            handleDispatch(same, false)
        }else{
            logger.debug("not find next request, end")
        }
    }

    /**
     * handleResponse runs before removal, so the request is still in requests while the subclass
     * handles it.
     */
    override fun response(request: Q,statusCode:Short,response:Any?){
        handleResponse(request, statusCode, response)
        handleNextRequest(request)//相应，移除request，查找相同request,处理 request
    }
}
