/*
 * Turns a SystemResponse into calls on an IResponseCallback<String>. A zero param counts as
 * success: the UTF-8 data is parsed as JSON and passed to response. Any other param is passed to
 * error with a text read from the payload.
 */
package nova.system.sdk.inter.framework.internal

import java.lang.reflect.Type

import nova.system.sdk.inter.core.IResponseCallback
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.protocol.bean.SystemResponse

class InstallAppResponse constructor(
  private val responseCallback: IResponseCallback<String>?,
  private val classType: Type?
) : IResponseMessenger<SystemResponse> {

  override fun response(response: SystemResponse) {
    if (response.param.toInt() == 0) {
      if (String::class.java == ByteArray::class.java ||
        String::class.java == Void::class.java) {
        responseCallback?.response(response.data as? String)
      } else {
        val result = response.data
        // When data is null this block is skipped, and the elvis after it reports response(null).
        result?.let {
          // json is kept only for the failure message below.
          val json = String(it, Charsets.UTF_8);

          // falls back to the plain class when classType is missing or does not parse
          val obj: Any? = (if (classType != null) {
            JsonUtil.fromJson(String(it, Charsets.UTF_8), classType);
          } else null) ?: JsonUtil.fromJson(String(it, Charsets.UTF_8), String::class.java);

          if (obj != null) {
            // the object parsed with classType is handed on unchecked
            (responseCallback as IResponseCallback<Any?>?)?.response(obj)
          } else {
            // Both parses gave null, so the raw text and the target class name go out under code
            // 16.
            responseCallback?.error(
              16,
              "json format failed, json = $json, class = ${String::class.java.simpleName}"
            );
          }
        } ?: responseCallback?.response(null)
      }
    } else {
      // The error body is read from data; null data gives no bean.
      val bean: ErrorDescriptionBean? = response.data?.let {
        JsonUtil.fromJson(
          String(it, Charsets.UTF_8),
          ErrorDescriptionBean::class.java
        )
      };
      // For example, param 3 with no data ends in error(3, "Error").
      val info = bean?.errorDiscription ?: "Error"
      responseCallback?.error(response.param , info);
    }
  }

}
