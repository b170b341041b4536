/*
 * Declares MQTT requests in three forms: an Rx Single, a blocking call and a ResultListener
 * callback. All three default command to 0 and topic to "/user/command". sType gives the reply
 * type S to the Rx and blocking forms; the callback form takes none.
 */
package nova.android.cloudcomponent.external.api

import io.reactivex.Single

import java.lang.reflect.Type

import nova.android.cloudcomponent.external.bean.CloudRequestData
import nova.android.commonlibrary.ResultListener
import nova.android.moduleapi.IProvider

interface MQTTRequestApi : IProvider {

    fun <T, S> requestRx(app: String, tag: String? = null, cloudRequest: CloudRequestData<T>, sType: Type, command: Int = 0, topic: String = "/user/command"): Single<S>


    @Throws(Exception::class)
    fun <T, S> requestSync(app: String, tag: String? = null, cloudRequest: CloudRequestData<T>, sType: Type, command: Int = 0, topic: String = "/user/command"): S?


    fun <T, S> requestAsync(app: String, tag: String? = null, cloudRequest: CloudRequestData<T>, listener: ResultListener<S>? = null, command: Int = 0, topic: String = "/user/command")
}
