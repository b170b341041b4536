/*
 * Callback receiving the reply matched to an asynchronous request.
 */
package nova.system.sdk.inter.core.messenger

fun interface IResponseMessenger<T> {

    fun response(response: T)
}
