/*
 * Receives binder callbacks from the system service and routes their byte payloads. Replies to
 * earlier requests go to RequestMessengerManager, split by reply kind, while unsolicited posts are
 * parsed into a SystemPost and passed to the manager's PostDispatcher. Null payloads are logged
 * and dropped.
 */
package nova.system.sdk.inter.core

import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.BitConverter
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.protocol.bean.SystemPost

class NovaSystemCallbackImpl : INovaSystemCallback.Stub() {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("NovaSystemCallbackImpl")

    override fun asyncResponse(response: ByteArray?) {
        if (response == null) {
            logger.error("asyncResponse: response is null")
            return
        }
        RequestMessengerManager.systemResponse(response)
    }

    override fun post(packet: ByteArray?) {
        // A hex dump of each post's packet is built and logged at debug level.
        val bitUtils = BitConverter.toHexString(packet)
        logger.debug("post: received packet = $bitUtils")
        if (packet == null) {
            logger.error("post: packet is null")
            return
        }
        val post = SystemPost(packet)
        NovaSystemManager.getPostDispatcher()
            .dispatch(post.getCommand(), post, true)
    }

    override fun asyncThreeGenerationResponse(repsonse: ByteArray?) {
        if (repsonse == null) {
            logger.error("asyncThreeGeneration: response is null")
            return
        }
        RequestMessengerManager.threeGenerationResponse(repsonse)

    }
}
