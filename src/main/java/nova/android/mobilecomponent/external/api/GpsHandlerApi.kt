/*
 * Contract for switching GPS on or off and for registering listeners for GPS time; the enable
 * calls may raise timeout or unsupported errors, the listener calls only unsupported errors.
 */
package nova.android.mobilecomponent.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.mobilecomponent.external.contract.GpsTimeListener
import nova.android.moduleapi.IProvider

interface GpsHandlerApi : IProvider{
    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun isEnable(): Boolean

    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun setEnable(enable: Boolean): Boolean

    /**
     * Returns whether the listener was registered.
     */
    @Throws(NovaUnsupportedException::class)
    fun addGpsTimeListener(listener: GpsTimeListener): Boolean

    @Throws(NovaUnsupportedException::class)
    fun removeGpsTimeListener(listener: GpsTimeListener): Boolean
}
