/*
 * Decodes each SystemPost into an OtaUpdateProgressBean and passes it to the wrapped receiver.
 * When no bean results, it logs through the dispatcher's logger instead.
 */
package nova.system.sdk.inter.framework.internal

import nova.system.sdk.inter.core.IReceiver
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.dispatcher.PostDispatcher
import nova.system.sdk.inter.core.protocol.bean.SystemPost
import nova.system.sdk.inter.framework.external.bean.OtaUpdateProgressBean

class UpdateProgressReceiver constructor(
  private val dispatcher: PostDispatcher,
  private val receiver: IReceiver<OtaUpdateProgressBean?>
) : IReceiver<SystemPost> {

  override fun receive(request: SystemPost) {
    val postData: OtaUpdateProgressBean?
    var otaUpdateProgressBeanObj: OtaUpdateProgressBean? = null
    // 0: JSON payload, 1: object payload
    when (request.dataType.toInt()) {
      0 -> {
        otaUpdateProgressBeanObj = request.data?.let {
          JsonUtil.fromJson(
            String(it, Charsets.UTF_8),
            OtaUpdateProgressBean::class.java
          )
        }
        // Logs the parse failure here; the null bean also triggers the second log below.
        if (otaUpdateProgressBeanObj == null) {
          dispatcher.logger.error(
            "getPostData: json parse failed"
          )
        }
      }
      1 -> {
        // Any payload that is not an OtaUpdateProgressBean gives null here.
        otaUpdateProgressBeanObj = request.data as? OtaUpdateProgressBean
      }
    }
    // Any dataType other than 0 or 1 leaves the bean null, so nothing reaches the receiver.
    postData = otaUpdateProgressBeanObj
    if (postData != null) {
      receiver.receive(postData)
    } else {
      // A null bean never reaches the receiver; only this log records it.
      dispatcher.logger.error("receive: parse data failed, class = ${OtaUpdateProgressBean::class.java.simpleName}")
    }
  }
}
