/*
 * Callbacks through which the Lora service reads brightness, volume, stored sensor values, the
 * connected sensor vendor and the timezone index from other modules. LoraServiceController
 * supplies the implementation.
 */
package nova.android.loraservice.external.api

import nova.android.exceptioncomponent.NovaNullException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException

/**
 * 给LoraService注入的一些其它的模块的功能
 */
interface ILoraServiceInjector {
    @Throws(
        NovaNullException::class,
        NovaThirdProtocolRequestException::class,
        NovaTimeoutException::class,
        NovaUnsupportedException::class
    )
    /**
     * Only this method declares the Nova exceptions for Java callers; the others declare none.
     */
    fun getBrightness(): Int
    fun getVolume(): Int
    fun getSensorValueFromDb(functionId: Int): Int
    fun currentConnectSensorVendor(): Int
    fun getTimezoneIndex(): Byte
}
