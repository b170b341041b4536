/*
 * Listener that ICheckPlayApi takes through injectServiceListener; it supplies total memory and
 * receives error beans.
 */
package nova.android.playlistservice.external.contract

import nova.android.playcomponent.external.bean.PlayErrorBean

interface ICheckPlayListener{
    fun getTotalMemory(): Long

    fun errorLog(bean: PlayErrorBean)

}
