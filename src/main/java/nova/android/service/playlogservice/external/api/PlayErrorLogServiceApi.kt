/*
 * Provider contract that records play error beans one at a time and returns a list of them sized
 * by the given count.
 */
package nova.android.service.playlogservice.external.api

import nova.android.moduleapi.IProvider
import nova.android.playcomponent.external.bean.PlayErrorBean

interface PlayErrorLogServiceApi : IProvider {
    fun errorLog(bean: PlayErrorBean)
    fun getLastErrorList(listSize: Int): MutableList<PlayErrorBean>
}
