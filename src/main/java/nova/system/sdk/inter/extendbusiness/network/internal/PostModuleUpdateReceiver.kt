/*
 * Adapts incoming SystemPost messages to ModuleUpdateBean and forwards them to the wrapped
 * receiver. How a post is read depends on its dataType. If the type is unknown or the parse or
 * cast fails, the post is dropped and an error is logged through the dispatcher's logger.
 */
package nova.system.sdk.inter.extendbusiness.network.internal

import kotlin.text.Charsets

import nova.system.sdk.inter.core.IReceiver
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.dispatcher.PostDispatcher
import nova.system.sdk.inter.core.protocol.bean.SystemPost
import nova.system.sdk.inter.extendbusiness.network.bean.ModuleUpdateBean

internal class PostModuleUpdateReceiver(
    private val postDispatcher: PostDispatcher,
    private val receiver: IReceiver<ModuleUpdateBean>
) : IReceiver<SystemPost> {
    override fun receive(request: SystemPost) {
        var data: ModuleUpdateBean? = null
        // data type 0 carries JSON, 1 carries the raw object
        when (request.dataType.toInt()) {
            0 -> {
                val bytes = request.data
                val parsed = if (bytes != null) {
                    JsonUtil.fromJson(String(bytes, Charsets.UTF_8), ModuleUpdateBean::class.java)
                } else null
                if (parsed != null) {
                    data = parsed
                } else {
                    postDispatcher.logger.error("getPostData: json parse failed")
                }
            }

            1 -> data = request.data as? ModuleUpdateBean
        }
        // The wrapped receiver is only ever called with a non-null bean, once per post that
        // decodes.
        if (data != null) {
            receiver.receive(data)
        } else {
            postDispatcher.logger.error(
                "receive: parse data failed, class = " + ModuleUpdateBean::class.java.simpleName
            )
        }
    }
}
