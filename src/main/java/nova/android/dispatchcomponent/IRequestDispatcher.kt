package nova.android.dispatchcomponent

/**
 * TODO 给生成request对象的类，发送请求，代表向外请求请求
 */
interface IRequestDispatcher<C,R,Q:IRequest<C>>:IDispatcher<Q> {
    /**
     * TODO(实现inject方法)，添加响应的对象注入
     */
    fun inject(command:C, receiver:R)
    /**
     * TODO(实现handleRequest方法)，处理请求,第一个参数：要响应的请求，第二个参数：响应人
     */
    fun handleRequest(request:Q, receiver:R)
    /**
     * TODO(实现response方法)，处理响应
     */
    fun response(request:Q,statusCode:Short,response:Any?)
}
