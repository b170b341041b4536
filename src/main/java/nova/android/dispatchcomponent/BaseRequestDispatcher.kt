/*
 * Routes each request to the receiver injected for its command. handleDispatch runs
 * scheduleRequest either on the caller's thread or as a DefaultPoolExecutor task. scheduleRequest
 * passes the request and its receiver to handleRequest, and reports any failure through response
 * as a status code and an ErrorDescriptionBean.
 */
package nova.android.dispatchcomponent

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.threadpoolcomponent.DefaultPoolExecutor

/**
 * TODO 给生成request对象的类，发送请求，代表向外请求请求
 */
abstract class BaseRequestDispatcher<C,R,Q:IRequest<C>>
@JvmOverloads constructor(initialCapacity:Int=0):IRequestDispatcher<C,R,Q> {
    /**
     * A capacity of 0, the default, gives a LinkedHashMap, while any positive capacity gives a
     * HashMap.
     */
    private val controllers:MutableMap<C, R> =
        if(initialCapacity>0)
            HashMap<C, R>(initialCapacity); else LinkedHashMap()
    override fun inject(command: C, receiver: R) {
        // Injecting the same command again replaces its receiver.
        controllers[command]=receiver
    }
    protected fun handleDispatch(request: Q, needSubThread:Boolean){
        if(needSubThread)
            DefaultPoolExecutor.getInstance().execute { scheduleRequest(request) }
        else
            scheduleRequest(request)
    }

    protected fun scheduleRequest(request: Q){
        val obj=controllers.get(request.command)
        // An unknown command answers status 12 with the unsupported-command text, a NovaException
        // keeps its own errorCode, and any other exception gives 1.
        if(obj!=null){
            try{
                handleRequest(request, obj)
            }catch(e:NovaException){
                e.printStackTrace()
                response(request, e.errorCode, ErrorDescriptionBean(e.message))
            }catch(e:Exception){
                e.printStackTrace()
                response(request, 1, ErrorDescriptionBean(e.message))
            }
        } else
            response(
                request, 12,
                ErrorDescriptionBean(BaseApplication.getAppContext().getString(nova.android.dispatchcomponent.R.string.unsupported_command))
            )
    }
}
