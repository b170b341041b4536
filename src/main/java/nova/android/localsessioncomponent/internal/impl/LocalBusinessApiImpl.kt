package nova.android.localsessioncomponent.internal.impl

import android.content.Context
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi
import nova.android.localsessioncomponent.internal.LocalControllerManager

/**
 * Pushes data to a session (packet type post, sequence 0) and closes sessions, through
 * LocalControllerManager; an empty channel tag closes them all.
 */
class LocalBusinessApiImpl : ILocalBusinessApi {

    /**
     * Nothing to set up here.
     */
    override fun init(context: Context) {}

    override fun report(channelTag: String, what: Short, arg: Int, response: String) {
        // what and arg go on to LocalControllerManager unchanged.
        LocalControllerManager.post(channelTag, what, arg, response)
    }

    override fun close(channelTag: String) {
        LocalControllerManager.close(channelTag)
    }
}
