package nova.system.sdk.inter.framework.internal

import java.lang.reflect.Type

import nova.system.sdk.inter.core.IResponseCallback
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.protocol.bean.SystemResponse

/**
 * Delivers the result of an OTA package apply request to the callback, decoding the success
 * payload as JSON.
 */
class ApplyOtaPackageResponse constructor(
  private val responseCallback: IResponseCallback<Boolean>?,
  private val classType: Type?
) : IResponseMessenger<SystemResponse> {

  override fun response(response: SystemResponse) {
    // A param of zero means success; any other value is passed to the callback as the error code.
    if (response.param.toInt() == 0) {
      if (Boolean::class.java == ByteArray::class.java ||
        Boolean::class.java == Void::class.java) {
        responseCallback?.response(response.data as? Boolean)
      } else {
        val result = response.data
        result?.let {
          val json = String(it, Charsets.UTF_8);

          // falls back to the plain class when classType is missing or does not parse
          val obj: Any? = (if (classType != null) {
            JsonUtil.fromJson(String(it, Charsets.UTF_8), classType);
          } else null) ?: JsonUtil.fromJson(String(it, Charsets.UTF_8), Boolean::class.java);

          if (obj != null) {
            // the object parsed with classType is handed on unchecked
            (responseCallback as IResponseCallback<Any?>?)?.response(obj)
          } else {
            // Both parses returned null, so the callback gets error code 16 and the raw JSON text.
            responseCallback?.error(
              16,
              "json format failed, json = $json, class = ${Boolean::class.java.simpleName}"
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
      // Falls back to "Error" when the body does not parse into an error description.
      val info = bean?.errorDiscription ?: "Error"
      responseCallback?.error(response.param , info);
    }
  }

}
