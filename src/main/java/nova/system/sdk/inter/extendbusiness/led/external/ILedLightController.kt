/*
 * Declares the LED control calls: setting and reading a status for an LED type, and starting or
 * stopping a twinkle; only the twinkle calls declare checked failures.
 */
package nova.system.sdk.inter.extendbusiness.led.external

import android.os.RemoteException
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException

interface ILedLightController {

    fun setLedStatus(type:Int,status:Int):Boolean

    fun getLedStatus(type:Int):Int

    /**
     * count is -1 unless the caller passes one.
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun startTwinkle(businessId:Int, type:Int, period:Long, count:Int = -1)

    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun stopTwinkle(type:Int)

}
