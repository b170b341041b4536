/*
 * Builds a Retrofit call from a base URL, path, method, headers and body, then runs it in one of
 * three ways: asynchronously with a ResultListener, synchronously returning a value, or as a
 * Single that wraps the asynchronous path. RequestService instances are created once per base URL
 * and kept in services for later requests. Response bodies are read as text; they are returned raw
 * when the expected type is String and parsed from JSON into that type otherwise. The asynchronous
 * path retries transport failures after a delay, the synchronous path retries unsuccessful status
 * codes at once, and listener callbacks run on DefaultPoolExecutor threads.
 */
package nova.android.networkcomponent.http

import io.reactivex.Single
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import nova.android.exceptioncomponent.NovaBaseException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.networkcomponent.http.IRequest.Companion.RequestMethod
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.reflect.TypeBuilder
import okhttp3.ResponseBody

internal class HttpRequest : IRequest{
    private val logger = LoggerManager.getRunningLogger("HttpRequest")
    /**
     * Keyed by the exact string given to getRequestService, so when createCall treats baseUrl as a
     * full address, the lookup key is baseUrl with a slash appended.
     */
    private val services: HashMap<String, RequestService> = HashMap()

    /**
     * Delay in seconds before each asynchronous retry; synchronous retries do not wait.
     */
    val RETRY_TIME : Long = 10
    /**
     * Counts retries after the first attempt, so each path makes at most four attempts: counts 0,
     * 1, 2 and 3 run, and a failure at count 3 ends the sequence.
     */
    val MAX_RETRY_COUNT = 3

    override fun <T : Any?, S : Any> requestAsync(baseUrl: String, path: String,
                                                  @RequestMethod requestMethod: String,
                                                  headerMap: Map<String, String>?,
                                                  body: T?, listener: ResultListener<S>?) {
        // A null sType makes the response type come from the listener's own generic interface.
        requestAsync(baseUrl, path, requestMethod, headerMap, body, listener, null)
    }

    internal fun <T, S : Any> requestAsync(baseUrl: String, path: String,
                                           @RequestMethod requestMethod: String,
                                           headerMap: Map<String, String>?,
                                           body: T?, listener: ResultListener<S>?,
                                           sType : Type?) {
        // The log label is Rx whenever sType is given, which requestRx always does, while the
        // public async overload passes null.
        logger.info("request${if (sType == null) "Async" else "Rx" } url($baseUrl$path), " +
                "method($requestMethod), header($headerMap), body(${JsonUtil.toJsonString(body)})")

        val call = createCall(baseUrl, path, requestMethod, headerMap, body)

        // A null call, from an unsupported method or a missing RequestService, is reported to the
        // listener as error code 2.
        call?.run {
            requestAsync(this, listener, path, sType)
        } ?: listener?.onError(2, "create call failed")
    }

    /**
     * 通过异步进行请求返回数据，失败时按retryCount重试
     */
    internal fun <S : Any> requestAsync(
        call: retrofit2.Call<ResponseBody>, listener: ResultListener<S>?,
        path: String, sType : Type?, retryCount: Int = 0) {
        call.enqueue(object : retrofit2.Callback<ResponseBody> {
            // Captured so that onFailure knows how many retries this chain of calls has already
            // used.
            val mRetryCount = retryCount

            override fun onResponse(
                call: retrofit2.Call<ResponseBody>,
                response: retrofit2.Response<ResponseBody>?
            ) {
                // Reading the body, parsing and the listener call run on a pool thread instead of
                // the Retrofit callback thread.
                DefaultPoolExecutor.getInstance().execute(Runnable {
                    if (response?.isSuccessful == true) {
                        try {
                            // A null body is treated as an empty string.
                            val httpResponse = response.body()?.string() ?: ""
                            logger.info("HTTP response: $httpResponse")
                            listener?.run {
                                // Without sType, the type is read from the listener class's first
                                // generic interface, e.g. an object implementing
                                // ResultListener<User> yields User; if that first interface is not
                                // parameterized the cast throws, and the catch below reports it as
                                // code 16.
                                val realType : Type =
                                    sType
                                        ?:
                                        (this.javaClass.genericInterfaces[0] as ParameterizedType)
                                            .actualTypeArguments[0]
                                // A String result skips JSON parsing and hands the raw text to the
                                // listener.
                                if (realType == TypeBuilder.newInstance(String::class.java).build()) {
                                    this.onSuccess(httpResponse as? S)
                                }
                                else {
                                    this.onSuccess(JsonUtil.fromJson<S>(httpResponse, realType))
                                }
                            } ?: logger.info("http request ($path) has no call back listener")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            logger.error("http response ($path) exception", e)
                            // Any exception while reading or parsing becomes error code 16,
                            // carrying the exception message.
                            listener?.onError(16, e.message)
                        }
                    } else {
                        // Unsuccessful HTTP statuses are not retried here; the status code, e.g.
                        // 404, goes to the listener with its message, and 1 is used only when no
                        // response object arrived.
                        val errorCode = response?.code() ?: 1
                        val errorDetail = response?.message() ?: "http response error"
                        logger.error("HTTP response ($path) error:$errorCode-$errorDetail")
                        listener?.onError(errorCode, errorDetail)
                    }
                })
            }

            override fun onFailure(call: retrofit2.Call<ResponseBody>, t: Throwable) {
                // Only onFailure, where no response was obtained at all, leads here; once the
                // count reaches MAX_RETRY_COUNT the listener gets code 4 on a pool thread.
                if (mRetryCount >= MAX_RETRY_COUNT) {
                    DefaultPoolExecutor.getInstance().execute(Runnable {
                        logger.info("($path) retry $MAX_RETRY_COUNT times, still failed")
                        listener?.onError(4, "retry failed")
                    })
                } else {
                    ScheduleTimerExecutor.schedule(object : ScheduleTimerExecutor.AbstractFutureTask() {
                        // A Retrofit Call can run only once, so each retry uses a clone taken when
                        // the task is created.
                        val cloneCall: retrofit2.Call<ResponseBody> = call.clone()
                        override fun execute() {
                            logger.info("($path) async retry ${mRetryCount+1}")
                            // Keeps the same listener, path and type and raises the count by one,
                            // so the chain ends after MAX_RETRY_COUNT retries.
                            requestAsync(cloneCall, listener, path, sType,
                                mRetryCount + 1)
                        }
                    }, RETRY_TIME, TimeUnit.SECONDS)
                }
            }
        })
    }

    /**
     * Returns null when no call can be made, when the request throws, when the final status is
     * unsuccessful, or when the body cannot be read or parsed; the caller receives no error code
     * in any of these cases.
     */
    override fun <T : Any?, S : Any> requestSync(baseUrl: String, path: String,
                                                 @RequestMethod requestMethod: String,
                                                 headerMap: Map<String, String>?,
                                                 body: T?, sType: Type) : S?  {
        logger.info("requestSync url($baseUrl), " +
                "path($path), method($requestMethod), header($headerMap), body(${JsonUtil.toJsonString(body)})")

        val call = createCall(baseUrl, path, requestMethod, headerMap, body)
        var result : S? = null
        call?.run {
            try {
                // An IOException from any attempt is caught below and ends the request, since
                // executeSync retries only on unsuccessful status.
                val response = executeSync(this, path)
                response?.run {
                    result = convertResult<S>(this, sType)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                logger.error("http request ($path) exception", e)
            }
        }
        return result
    }

    override fun <T, S : Any> requestRx(baseUrl: String, path: String, @RequestMethod requestMethod: String,
                                                   headerMap: Map<String, String>?, body: T?, sType: Type): Single<S> {
        // Single.create starts a new request for each subscription, and the emitter is signalled
        // from a pool thread.
        return Single.create<S> { emitter ->
            requestAsync<T, S>(baseUrl, path, requestMethod, headerMap, body,
                object : ResultListener<S>{
                    override fun onSuccess(data: S?) {
                        // A null result fails the Single with NovaNullException, since a Single
                        // cannot emit null.
                        data?.run {
                            emitter?.onSuccess(this)
                        } ?: emitter?.onError(NovaNullException("get data null"))
                    }

                    override fun onError(errorCode: Int, errorDetail: String?) {
                        logger.error("request error: $errorCode, $errorDetail")
                        // The numeric code and the detail are carried to subscribers inside
                        // NovaBaseException.
                        emitter?.onError(NovaBaseException(errorCode, errorDetail))
                    }
                }, sType
            )
        }
    }



    /**
     * Retries an unsuccessful status immediately with a cloned call and returns the last response,
     * which may still be unsuccessful; e.g. three 500 responses followed by a 200 yield the 200.
     */
    @Throws(IOException::class)
    private fun executeSync(call: retrofit2.Call<ResponseBody>, path: String, retryCount : Int = 0) : retrofit2.Response<ResponseBody> {
        var response = call.execute()
        if (!response.isSuccessful) {
            if (retryCount < MAX_RETRY_COUNT) {
                logger.info("($path) sync retry ${retryCount+1}")
                val cloneCall = call.clone()
                response = executeSync(cloneCall, path, retryCount + 1)
            } else {
                logger.error(response.message())
                logger.info("($path) sync retry $MAX_RETRY_COUNT times, still failed")
            }
        }
        return response
    }


    /**
     * Returns null for an unsuccessful response, a null body, or any exception while reading or
     * parsing.
     */
    private fun <S : Any> convertResult(response: retrofit2.Response<ResponseBody>, sType: Type?): S? {
        var result : S? = null
        if (response.isSuccessful) {
            try {
                val httpResult : String? = response.body()?.string()
                httpResult?.run {
                    logger.info("http response: $this")

                    // String is compared as a built Type so that raw text is returned without
                    // parsing.
                    result = if (sType == TypeBuilder.newInstance(String::class.java).build())
                    {
                        httpResult as S
                    }
                    else
                    {
                        JsonUtil.fromJson<S>(httpResult, sType)
                    }

                }
            } catch (e : Exception) {
                e.printStackTrace()
                logger.error("HTTP sync response exception", e)
            }
        }
        return result
    }


    /**
     * Picks a RequestService method by HTTP method and by which of headers and body are present,
     * checked in the order headers with body, headers only, body only, neither; returns null for
     * an unsupported method or when no service can be built.
     */
    private fun <B> createCall(baseUrl: String, path: String,
                               @RequestMethod requestMethod: String,
                               headerMap: Map<String, String>?, body: B?
    ) : retrofit2.Call<ResponseBody>? {
        var call : retrofit2.Call<ResponseBody>? = null
        // Relative mode applies when baseUrl ends with a slash or path is non-empty; otherwise
        // baseUrl is the whole address, e.g. baseUrl "x/a" with an empty path uses the service for
        // "x/a/" and calls getByUrl("x/a").
        if (baseUrl.endsWith("/") || path.isNotEmpty()) {
            getRequestService(baseUrl)?.run {
                when (requestMethod) {
                    IRequest.METHOD_GET -> {
                        headerMap?.run headers@{
                            // For GET the body becomes a String-to-String map by writing it as
                            // JSON and reading that JSON back as HashMap<String, String>.
                            call = body?.run { getData(path, this@headers, JsonUtil.fromJson(JsonUtil.toJsonString(body), TypeBuilder.newInstance(HashMap::class.java)
                                .addTypeParam(String::class.java)
                                .addTypeParam(String::class.java).build()) as HashMap<String, String> )
                            } ?: getData(path, this)
                        }
                        // call can still be null here only when headerMap is null, so this branch
                        // covers a body without headers.
                        call ?: body?.run {
                            call = getData(path, JsonUtil.fromJson(JsonUtil.toJsonString(body), TypeBuilder.newInstance(HashMap::class.java)
                                .addTypeParam(String::class.java)
                                .addTypeParam(String::class.java).build()) as HashMap<String, String> )
                        }
                        // Falls back to a call with neither headers nor body.
                        return call ?: getData(path)
                    }

                    IRequest.METHOD_POST -> {
                        headerMap?.run headers@{
                            // POST and PUT pass the body object unchanged, whereas GET converts it
                            // into a map.
                            call = body?.run { postData(path, this@headers, this) } ?: postData(path, this)
                        }
                        call ?: body?.run {
                            call = postData(path, this)
                        }
                        return call ?: postData(path)
                    }

                    IRequest.METHOD_PUT -> {
                        headerMap?.run headers@{
                            call = body?.run { putData(path, this@headers, this) } ?: putData(path, this)
                        }
                        call ?: body?.run {
                            call = putData(path, this)
                        }
                        return call ?: putData(path)
                    }

                    else -> {
                        // Only logs; call stays null, which the async caller reports as a failed
                        // call creation.
                        logger.error("request method $requestMethod is not implemented")
                    }
                }
            }
        } else {
            // The service is looked up under the address with a slash appended, while the ByUrl
            // methods receive the unmodified baseUrl as the full address.
            getRequestService("$baseUrl/")?.run {
                when (requestMethod) {
                    IRequest.METHOD_GET -> {
                        headerMap?.run headers@{
                            call = body?.run {
                                getByUrl(
                                    baseUrl,
                                    this@headers,
                                    JsonUtil.fromJson(
                                        JsonUtil.toJsonString(body),
                                        TypeBuilder.newInstance(HashMap::class.java)
                                            .addTypeParam(String::class.java)
                                            .addTypeParam(String::class.java).build()
                                    ) as HashMap<String, String>
                                )
                            } ?: getByUrl(baseUrl, this)
                        }
                        call ?: body?.run {
                            call = getByUrl(
                                baseUrl,
                                JsonUtil.fromJson(
                                    JsonUtil.toJsonString(body),
                                    TypeBuilder.newInstance(HashMap::class.java)
                                        .addTypeParam(String::class.java)
                                        .addTypeParam(String::class.java).build()
                                ) as HashMap<String, String>
                            )
                        }
                        return call ?: getByUrl(baseUrl)
                    }

                    IRequest.METHOD_POST -> {
                        headerMap?.run headers@{
                            call = body?.run { postByUrl(baseUrl, this@headers, this) } ?: postByUrl(baseUrl, this)
                        }
                        call ?: body?.run {
                            call = postByUrl(baseUrl, this)
                        }
                        return call ?: postByUrl(baseUrl)
                    }

                    IRequest.METHOD_PUT -> {
                        headerMap?.run headers@{
                            call = body?.run { putByUrl(baseUrl, this@headers, this) } ?: putByUrl(baseUrl, this)
                        }
                        call ?: body?.run {
                            call = putByUrl(baseUrl, this)
                        }
                        return call ?: putByUrl(baseUrl)
                    }

                    else -> {
                        logger.error("request method $requestMethod is not implemented")
                    }
                }
            }
        }
        // Reached only for an unsupported method or a missing service, and both give null.
        return call
    }

    private fun getRequestService(baseUrl: String): RequestService? {
        // The service is created lazily on first use and cached for later requests.
        var service = services.get(baseUrl)
        if (null == service) {
            val retrofit = RetrofitManager.getRetrofit(baseUrl)
            if (null != retrofit) {
                service = retrofit.create(RequestService::class.java)
                // When RetrofitManager yields no Retrofit, nothing is cached, so the next request
                // for that base URL tries again.
                if (null != service) {
                    services[baseUrl] = service
                }
            }
        }

        return service
    }

}
