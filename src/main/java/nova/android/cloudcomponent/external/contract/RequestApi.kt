/*
 * Declares three ways to send a request to a path with a method and a body. The blocking form
 * returns the result converted to the given Type and may throw. The callback form reports through
 * a ResultListener, and the RxJava form returns a Single. Each form can add extra headers, and a
 * flag chooses whether these override the existing ones.
 */
package nova.android.cloudcomponent.external.contract

import io.reactivex.Single
import java.lang.reflect.Type
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import nova.android.commonlibrary.ResultListener

/**
 * 请求接口
 */
interface RequestApi {

    /**
     * Method names are lowercase strings, passed as requestMethod.
     */
    companion object {
        const val POST = "post"
        const val GET = "get"
        const val PUT = "put"
    }

    /**
     * @param body           请求参数
     * @param appendHeader  需追加的消息头，不需要覆盖原来的消息头可不传
     * @param overrideHeader 是否需要覆盖原有的消息头
     * @param sType           需要转化的类类型
     */
    @Throws(Exception::class)
    fun <S> requestSync(path: String, requestMethod: String, body: Any?, sType: Type, appendHeader: MutableMap<String, String>? = null, overrideHeader: Boolean = false): S

    /**
     * @param body          请求参数
     * @param listener       回调结果
     * @param appendHeader  需追加的消息头，不需要覆盖原来的消息头可不传
     * @param overrideHeader 是否需要覆盖原有的消息头
     */
    fun <S> requestAsync(path: String, requestMethod: String, body: Any? = null, listener: ResultListener<S>? = null, appendHeader: MutableMap<String, String>? = null, overrideHeader: Boolean = false)

    fun <S> requestRx(path: String, requestMethod: String, body: Any?, sType: Type, appendHeader: MutableMap<String, String>? = null, overrideHeader: Boolean = false): Single<S>

    @Retention(AnnotationRetention.SOURCE)
    annotation class RequestMethod
}
