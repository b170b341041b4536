/*
 * Sends a "care" cloud request over WebSocket, HTTP or MQTT, chosen from the stored care cloud
 * info, and turns the reply into the caller's type S. The WebSocket and MQTT replies are decoded
 * as CareResponseData wrapping sType and reduced to their data field, while HTTP decodes straight
 * into sType. Every branch then goes through the same JSON round trip into S. When that parse
 * gives nothing, the request fails with a NovaBaseException whose code is read from the reply
 * text.
 */
package nova.android.cloudcomponent.internal.impl

import android.content.Context

import io.reactivex.Single

import java.lang.reflect.Type

import nova.android.cloudcomponent.external.api.ICareRequestApi
import nova.android.cloudcomponent.external.bean.CareResponseData
import nova.android.cloudcomponent.external.bean.CloudRequestData
import nova.android.cloudcomponent.internal.command.CloudRequestManager
import nova.android.exceptioncomponent.NovaBaseException
import nova.android.exceptioncomponent.NovaNoSessionException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.reflect.TypeBuilder

class ICareRequestApiImpl : BaseCloudRequest(), ICareRequestApi {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("ICareRequestApiImpl")

    /**
     * Error code that createRequest turns into the "care not bound" exception and that
     * retryWhenInvalidUnbind retries on.
     */
    private val screenNotExist = 5
    /**
     * As a lateinit property, reading it before anything assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var systemInfoApi: ISystemKernelInfoApi

    override fun init(context: Context) {
        logger.info("init")
        NRouter.getInstance().inject(this)
    }

    override fun <S> createRequest(
        path: String,
        requestMethod: String,
        body: Any?,
        sType: Type,
        appendHeader: MutableMap<String, String>?,
        overrideHeader: Boolean
    ): Single<S> {
        // Missing care info, or info with an empty url, fails the returned Single with
        // NovaNoSessionException instead of throwing, so callers receive it on their error path.
        val data = CloudRequestManager.getCloudInfo("care")
            ?.takeIf { it.url.isNotEmpty() }
            ?: return Single.error(NovaNoSessionException("iCare is not initialized"))

        return when {
            // WebSocket and MQTT both send the path with a "ws" prefix and decode into
            // CareResponseData typed by sType, then keep only its data.
            data.isUsingWebSocket -> CloudRequestManager.wsRequestApi.requestRx<Any?, CareResponseData<Any?>>(
                "care", data.url,
                CloudRequestData("ws" + path, appendHeader, requestMethod, body),
                TypeBuilder.newInstance(CareResponseData::class.java).addTypeParam(sType).build()
            ).map { it.data }
            // HTTP keeps the raw path and decodes directly into sType, with no wrapper to unwrap.
            data.isUsingHttp -> CloudRequestManager.httpRequestApi.requestRx<Any?, Any>(data.url, path, requestMethod, appendHeader, body, sType)
            else -> CloudRequestManager.mqttRequestApi.requestRx<Any?, CareResponseData<Any?>>(
                "care", data.url,
                CloudRequestData("ws" + path, appendHeader, requestMethod, body),
                TypeBuilder.newInstance(CareResponseData::class.java).addTypeParam(sType).build()
            ).map { it.data }
        }.flatMap {
            // Serialising and reparsing brings whatever each transport produced to S, so all three
            // branches share the same parsing and error handling.
            val jsonString = JsonUtil.toJsonString(it)
            val instance = JsonUtil.fromJson<S>(jsonString, sType)
            when {
                instance != null -> Single.just(instance)
                else -> {
                    // a bare numeric response is taken as the error code
                    val numCode = jsonString.toDoubleOrNull()?.toInt() ?: 1
                    // Example: a reply of "5" gives 5.0, then 5, which is "care not bound". "7.9"
                    // truncates to 7, and non-numeric text falls back to code 1.
                    return@flatMap Single.error(when (numCode) {
                        screenNotExist -> NovaBaseException(numCode, "care not bound")
                        else -> NovaBaseException(numCode, "response data null")
                    })
                }
            }
        }
    }

    /**
     * Resubscribes at most three more times, and only while the error is a NovaBaseException with
     * the screenNotExist code. Any other error passes through at once.
     */
    private fun <S : Any> Single<S>.retryWhenInvalidUnbind(): Single<S> {
        return retry(3) {
            it is NovaBaseException && it.code == screenNotExist
        }
    }

}
