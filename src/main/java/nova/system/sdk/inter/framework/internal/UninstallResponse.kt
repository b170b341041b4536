package nova.system.sdk.inter.framework.internal

import java.lang.reflect.Type

import nova.system.sdk.inter.core.IResponseCallback
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.protocol.bean.SystemResponse

/**
 * Delivers the result of an uninstall request to a callback typed with Void.
 */
class UninstallResponse constructor(
  private val responseCallback: IResponseCallback<Void?>?,
  private val classType: Type?
) : IResponseMessenger<SystemResponse> {

  override fun response(response: SystemResponse) {
    // Param zero means success; other values are forwarded as the error code.
    if (response.param.toInt() == 0) {
      if (Void::class.java == ByteArray::class.java ||
        Void::class.java.equals(Void::class.java)) {
        responseCallback?.response(response.data as? Void)
      } else {
        val result = response.data
        result?.let {
          val json = String(it, Charsets.UTF_8);

          // falls back to the plain class when classType is missing or does not parse
          val obj: Any? = (if (classType != null) {
            JsonUtil.fromJson(String(it, Charsets.UTF_8), classType);
          } else null) ?: JsonUtil.fromJson(String(it, Charsets.UTF_8), Void::class.java);

          if (obj != null) {
            // the object parsed with classType is handed on unchecked
            (responseCallback as IResponseCallback<Any?>?)?.response(obj)
          } else {
            // Error code 16 carries the unparsed JSON and the expected class name.
            responseCallback?.error(
              16,
              "json format failed, json = $json, class = ${Void::class.java.simpleName}"
            );
          }
        } ?: responseCallback?.response(null)
      }
    } else {
      // A null payload leaves no error description to parse, so the default text is used.
      val bean: ErrorDescriptionBean? = response.data?.let { JsonUtil.fromJson(
        String(it, Charsets.UTF_8),
        ErrorDescriptionBean::class.java
      ) };
      // "Error" stands in when no description can be read.
      val info = bean?.errorDiscription ?: "Error"
      responseCallback?.error(response.param , info);
    }
  }

}
