/*
 * Provider exposing a single boolean authorization state, read and written.
 */
package nova.android.configscreenservice.external.api

import nova.android.moduleapi.IProvider

interface IAuthorization : IProvider {

    fun getAuthorizationState(): Boolean

    fun setAuthorizationState(state: Boolean)
}
