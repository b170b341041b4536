/*
 * Reads and writes one boolean authorization flag in a shared-preference store. init must run
 * first: sp is lateinit, so any get or set before it is assigned throws.
 */
package nova.android.configscreenservice.internal.impl

import android.content.Context
import nova.android.configscreenservice.external.api.IAuthorization
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.moduleapi.NRouter

class AuthorizationImpl : IAuthorization {


    companion object {
        const val AUTHORIZATION_STATE = "authorization_state"
    }

    lateinit var sp : ISharedPreference

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    override fun getAuthorizationState(): Boolean {
        // An unset key reads as true, so the state stays true until something saves false.
        return sp.getBoolean(AUTHORIZATION_STATE,true)
    }
    override fun setAuthorizationState(state: Boolean) {
        sp.saveBoolean(AUTHORIZATION_STATE,state)
    }

}
