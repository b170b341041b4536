package nova.system.sdk.inter.core.messenger

/**
 * Receives the matched response for an asynchronous request, called from a pool thread.
 */
interface IResponseMessenger<T>  {

    fun response(response: T)
}
