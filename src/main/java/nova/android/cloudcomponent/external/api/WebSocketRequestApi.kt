/*
 * Declares one request in three forms: an Rx Single, a blocking call that may throw
 * InterruptedException, and a ResultListener callback. url and listener default to null and
 * command to 0. sType gives the reply type S to the Rx and blocking forms.
 */
package nova.android.cloudcomponent.external.api

import io.reactivex.Single

import java.lang.reflect.Type

import nova.android.cloudcomponent.external.bean.CloudRequestData
import nova.android.commonlibrary.ResultListener
import nova.android.moduleapi.IProvider

interface WebSocketRequestApi : IProvider {

    fun <T, S> requestRx(app: String, url: String? = null, cloudRequest: CloudRequestData<T>, sType: Type, command: Int = 0): Single<S>

    @Throws(InterruptedException::class)
    fun <T, S> requestSync(app: String, url: String? = null, cloudRequest: CloudRequestData<T>, sType: Type, command: Int = 0): S?

    fun <T, S> requestAsync(app: String, url: String? = null, cloudRequest: CloudRequestData<T>, listener: ResultListener<S>? = null, command: Int = 0)
}
