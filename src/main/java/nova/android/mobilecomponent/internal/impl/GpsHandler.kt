/*
 * Forwards every GPS call to one backend picked once in init: the serial-port precise reader when
 * the framework reports precise GPS enabled, otherwise GpsLocationImpl. init must run before any
 * other call, because gpsApi is lateinit and reading it earlier throws.
 */
package nova.android.mobilecomponent.internal.impl

import android.content.Context
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.mobilecomponent.external.api.GpsApi
import nova.android.mobilecomponent.external.api.GpsHandlerApi
import nova.android.mobilecomponent.external.contract.GpsTimeListener
import nova.android.moduleapi.NRouter
import nova.system.sdk.inter.framework.external.FrameworkManager

class GpsHandler : GpsHandlerApi {

    lateinit var gpsApi: GpsApi

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
        // The choice is made only here, so a later change to the framework's precise flag does not
        // swap the backend until init runs again.
        this.gpsApi = if (FrameworkManager.GPS.getPreciseGpsEnable()) {
            GpsPreciseImpl()
        } else {
            GpsLocationImpl()
        }
    }


    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    override fun isEnable(): Boolean {
        return gpsApi.isEnable()
    }

    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    override fun setEnable(enable: Boolean): Boolean {
        return gpsApi.setEnable(enable)
    }

    @Throws(NovaUnsupportedException::class)
    override fun addGpsTimeListener(listener: GpsTimeListener): Boolean {
        return gpsApi.addGpsTimeListener(listener)
    }

    @Throws(NovaUnsupportedException::class)
    override fun removeGpsTimeListener(listener: GpsTimeListener): Boolean {
        return gpsApi.removeGpsTimeListener(listener)
    }

}
