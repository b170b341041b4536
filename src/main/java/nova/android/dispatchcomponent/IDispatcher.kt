/*
 * Declares sending a request, and needSubThread defaults to false.
 */
package nova.android.dispatchcomponent

/**
 * TODO 给生成request对象的类，发送请求，代表向外请求请求
 */
interface IDispatcher<Q> {
    fun dispatch(request: Q, needSubThread:Boolean=false)
}
