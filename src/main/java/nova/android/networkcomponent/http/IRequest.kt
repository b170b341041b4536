package nova.android.networkcomponent.http

import io.reactivex.Single
import java.lang.reflect.Type
import nova.android.networkcomponent.http.IRequest.Companion.RequestMethod

/**
 * Entry point for HTTP calls. headerMap and body may be null, and requestMethod must be one of the
 * constants below.
 */
interface IRequest {

    /**
     * body: request parameter, can be null
     * listener: response callback, can be null
     */
    fun <T, S : Any> requestAsync(
        baseUrl: String, path: String, @RequestMethod requestMethod: String,
        headerMap: Map<String, String>?, body: T?, listener: ResultListener<S>?
    )

    /**
     * body: request parameter, can be null
     * sType: data type of response, TypeBuilder can build one for generic type(such T in Class<T>).
     * VERY CAUTIOUS TO USE, make sure you will use this method
     */
    @Throws(Exception::class)
    fun <T, S : Any> requestSync(
        baseUrl: String, path: String, @RequestMethod requestMethod: String,
        headerMap: Map<String, String>?, body: T?, sType: Type
    ) : S?

    fun <T, S : Any> requestRx(
        baseUrl: String, path: String, @RequestMethod requestMethod: String,
        headerMap: Map<String, String>?, body: T?, sType: Type
    ) : Single<S>


    companion object {
        // Only these three values produce a call; any other method yields no request.
        const val METHOD_GET = "get"
        const val METHOD_POST = "post"
        const val METHOD_PUT = "put"

        // Source-only marker for method parameters; nothing checks the value at runtime.
        @Retention(AnnotationRetention.SOURCE)
        annotation class RequestMethod
    }
}
