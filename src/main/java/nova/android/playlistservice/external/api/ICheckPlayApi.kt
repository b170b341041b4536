/*
 * Provider contract for checking a play plan at a path and returning the outcome as an error bean.
 * It also takes an injected listener and exposes two boolean flags as getter and setter pairs.
 */
package nova.android.playlistservice.external.api

import nova.android.moduleapi.IProvider
import nova.android.playcomponent.external.bean.BasePlayErrorBean
import nova.android.playlistservice.external.contract.ICheckPlayListener

interface ICheckPlayApi:IProvider {
    fun checkPlayList(planPath: String, needMoreMediaCheck:Boolean):BasePlayErrorBean

    fun injectServiceListener(listener: ICheckPlayListener)

    fun getPlayerIsOk(): Boolean

    fun setPlayerIsOk(isOK: Boolean)

    fun getCheckState(): Boolean

    fun setCheckState(isOpen: Boolean)

}
