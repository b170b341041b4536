/*
 * Provider interface that reports a result on a tagged channel and closes that channel.
 */
package nova.android.localsessioncomponent.external.api

import nova.android.moduleapi.IProvider

interface ILocalBusinessApi : IProvider {

    fun report(channelTag: String, what: Short, arg: Int, response: String)

    fun close(channelTag: String)
}
