/*
 * Builds three call styles on one abstract createRequest that subclasses supply: callback,
 * blocking and Rx. requestAsync works out the response type from the listener, subscribes, and
 * passes the result or error to the listener on DefaultPoolExecutor threads. requestSync blocks
 * the caller with blockingGet. requestRx returns the Single as is and leaves subscribing to the
 * caller. No state is kept between calls apart from each subscription's own disposable.
 */
package nova.android.cloudcomponent.internal.impl

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.Executor
import nova.android.cloudcomponent.external.contract.RequestApi
import nova.android.commonlibrary.ResultListener
import nova.android.exceptioncomponent.NovaBaseException
import nova.android.threadpoolcomponent.DefaultPoolExecutor

abstract class BaseCloudRequest : RequestApi {
    /**
     * The only abstract step: each public method passes its arguments here unchanged, so how
     * headers are merged and how sType is used are left to the subclass.
     */
    protected abstract fun <S : Any?> createRequest(
        path: String,
        requestMethod: String,
        body: Any?,
        sType: Type,
        appendHeader: MutableMap<String, String>?,
        overrideHeader: Boolean
    ): Single<S>

    /**
     * Callback variant. With no listener the request still runs with Object as its type, and its
     * result is dropped.
     */
    override fun <S : Any?> requestAsync(
        path: String,
        requestMethod: String,
        body: Any?,
        listener: ResultListener<S>?,
        appendHeader: MutableMap<String, String>?,
        overrideHeader: Boolean
    ) {
        // The response type is read from the listener's generic interface argument
        val type: Type =
            if (listener != null) (listener.javaClass.genericInterfaces[0] as ParameterizedType).actualTypeArguments[0]
            else Object::class.java

        // The type lookup assumes the listener's class directly implements a parameterized
        // interface as its first one, e.g. object : ResultListener<UserInfo>. Otherwise the cast
        // or the array index throws before any request is made.
        createRequest<S>(
            path,
            requestMethod,
            body,
            type,
            appendHeader,
            overrideHeader
        ).observeOn(Schedulers.from(object : Executor {
            // Results are delivered on DefaultPoolExecutor threads, so listener callbacks do not
            // run on the caller's thread.
            override fun execute(command: Runnable) {
                DefaultPoolExecutor.getInstance().execute(command)
            }
        })).subscribe(object : SingleObserver<S> {
            // Captured in onSubscribe so the subscription can be disposed once a success or error
            // arrives.
            private var disposable: Disposable? = null

            override fun onSubscribe(d: Disposable) {
                this.disposable = d
            }

            override fun onSuccess(t: S & Any) {

                disposable?.let {
                    it.dispose()
                }
                listener?.onSuccess(t)
            }

            override fun onError(e: Throwable) {

                disposable?.let {
                    it.dispose()
                }
                // A NovaBaseException keeps its own code; any other error, e.g. an IOException, is
                // reported with code 1.
                listener?.onError(if (e is NovaBaseException) e.code else 1, e.message)
            }
        })
    }

    /**
     * Blocks the calling thread until the Single finishes. Errors are rethrown by blockingGet,
     * with checked ones wrapped in RuntimeException, instead of being turned into a code.
     */
    override fun <S : Any?> requestSync(
        path: String,
        requestMethod: String,
        body: Any?,
        sType: Type,
        appendHeader: MutableMap<String, String>?,
        overrideHeader: Boolean
    ): S {
        return createRequest<S>(
            path,
            requestMethod,
            body,
            sType,
            appendHeader,
            overrideHeader
        ).blockingGet()
    }

    /**
     * Returns the Single without subscribing or observeOn, so threading and error handling are up
     * to the caller.
     */
    override fun <S : Any?> requestRx(
        path: String,
        requestMethod: String,
        body: Any?,
        sType: Type,
        appendHeader: MutableMap<String, String>?,
        overrideHeader: Boolean
    ): Single<S> {
        return createRequest(
            path,
            requestMethod,
            body,
            sType,
            appendHeader,
            overrideHeader
        )
    }


}
