/*
 * Listener injected into IPlaylistServiceApi. It answers program cleanup and user credential
 * checks with Booleans, and it also handles storage reporting and error logging.
 */
package nova.android.playlistservice.external.contract

import nova.android.playcomponent.external.bean.PlayErrorBean

interface IServiceListener{
    fun cleanProgram(programDir: String):Boolean

    fun certifyUser(name: String, pwd: String): Boolean
    fun reportStorageToVnnox(): Unit

    fun errorLog(bean: PlayErrorBean)
}
