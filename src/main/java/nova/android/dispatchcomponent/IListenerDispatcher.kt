package nova.android.dispatchcomponent

/**
 * TODO 给生成request对象的类，发送请求，代表向外请求请求
 */
interface IListenerDispatcher<R,Q>:IDispatcher<Q> {
    /**
     * TODO(异步请求, 添加接收响应的对象)
     */
    fun add(receiver: R)
    /**
     * TODO(异步请求, 移除接收响应的对象)
     */
    fun remove(receiver: R)
}
