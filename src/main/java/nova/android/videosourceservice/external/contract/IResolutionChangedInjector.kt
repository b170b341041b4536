/*
 * Contract for registering one listener against every resolution-change type listed in an int
 * array.
 */
package nova.android.videosourceservice.external.contract

import nova.android.moduleapi.IProvider

interface IResolutionChangedInjector :IProvider{
    fun inject(type: IntArray, listener: IResolutionChangedListener)
}
