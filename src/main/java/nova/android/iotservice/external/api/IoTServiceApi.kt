/*
 * Declares the router-provided IoT service: liveness, host URL, switch state, start/stop
 * lifecycle, verify credentials, and listeners registered against arrays of status codes.
 */
package nova.android.iotservice.external.api

import nova.android.iotservice.external.bean.VerifyBean
import nova.android.iotservice.external.contract.IoTStatusListener
import nova.android.moduleapi.IProvider

interface IoTServiceApi : IProvider {
    fun isIotAlive(): Boolean

    fun setIotUrl(url: String?): Boolean

    fun getIotUrl(): String

    fun injectIoTChangeListener(iotStatus: IntArray, listener: IoTStatusListener)

    fun getSwitchStatus(): Boolean

    fun switch(switchValue: Boolean): Boolean

    fun start()

    fun stop()

    fun getVerifyBean(): VerifyBean

}
