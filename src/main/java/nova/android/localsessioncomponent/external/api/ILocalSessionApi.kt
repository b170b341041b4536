/*
 * Provider interface that checks whether a tagged session is alive and sets or clears that
 * session's Source.
 */
package nova.android.localsessioncomponent.external.api

import nova.android.commonlibrary.bean.Source
import nova.android.moduleapi.IProvider

interface ILocalSessionApi : IProvider {
    /**
     * 判断会话是否存活
     */
    fun isSessionAlive(channelTag: String): Boolean

    fun setSessionSource(channelTag: String, source: Source?)
}
