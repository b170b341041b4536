/*
 * Delivers a SystemResponse to an IResponseCallback<MobileNetworkBean>. When param is zero, the
 * UTF-8 data is read as JSON, first with the given classType and then as MobileNetworkBean, and
 * the result goes to response. Any other param goes to error with that same code and a text taken
 * from an ErrorDescriptionBean in the data.
 */
package nova.system.sdk.inter.framework.internal

import java.lang.reflect.Type

import nova.system.sdk.inter.core.IResponseCallback
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.protocol.bean.SystemResponse
import nova.system.sdk.inter.framework.external.bean.MobileNetworkBean

class MobileNetworkInfoResponse constructor(
  private val responseCallback: IResponseCallback<MobileNetworkBean>?,
  private val classType: Type?
) : IResponseMessenger<SystemResponse> {

  override fun response(response: SystemResponse) {
    if (response.param.toInt() == 0) {
      if (MobileNetworkBean::class.java == ByteArray::class.java ||
        MobileNetworkBean::class.java == Void::class.java) {
        responseCallback?.response(response.data as? MobileNetworkBean)
      } else {
        val result = response.data
        // Null data skips this block, and the elvis after it reports response(null).
        result?.let {
          val json = String(it, Charsets.UTF_8);

          // falls back to the plain class when classType is missing or does not parse
          val obj: Any? = (if (classType != null) {
            JsonUtil.fromJson(String(it, Charsets.UTF_8), classType);
          } else null) ?: JsonUtil.fromJson(String(it, Charsets.UTF_8), MobileNetworkBean::class.java);

          if (obj != null) {
            // the object parsed with classType is handed on unchecked
            (responseCallback as IResponseCallback<Any?>?)?.response(obj)
          } else {
            // Code 16 marks a payload that neither parse could read; the message carries the raw
            // text.
            responseCallback?.error(
              16,
              "json format failed, json = $json, class = ${MobileNetworkBean::class.java.simpleName}"
            );
          }
        } ?: responseCallback?.response(null)
      }
    } else {
      // A null error payload gives no bean.
      val bean: ErrorDescriptionBean? = response.data?.let { JsonUtil.fromJson(String(it, Charsets.UTF_8), ErrorDescriptionBean::class.java) };
      // A bean whose errorDiscription is null also falls back to "Error".
      val info = bean?.errorDiscription ?: "Error"
      responseCallback?.error(response.param , info);
    }
  }

}
