/*
 * Declares a provider that reads and updates CloudInfo per app name and starts and stops token
 * handling. It also fetches a new token from a URL with a username and password while blocking the
 * calling thread.
 */
package nova.android.cloudcomponent.external.api

import nova.android.cloudcomponent.external.contract.CloudInfo
import nova.android.cloudcomponent.external.contract.LauncherListener
import nova.android.moduleapi.IProvider

interface InnerCloudApi : IProvider {

    fun getCloudInfo(app: String): CloudInfo?

    fun updateCloudInfo(app: String,cloudInfo: CloudInfo?,listener: LauncherListener? = null)

    fun startToken(token: String, username: String, password: String)

    fun stopToken()

    @Throws(InterruptedException::class)
    fun blockingGetNewToken(url:String,username:String,password:String):String?
}
