/*
 * Holds one ILedLightController created at object initialization and returns that same instance on
 * every getLedLightController call.
 */
package nova.system.sdk.inter.extendbusiness.led

import nova.system.sdk.inter.extendbusiness.led.external.ILedLightController
import nova.system.sdk.inter.extendbusiness.led.internal.LedLightControllerImpl

object LedLightManager {
    private val ledLightController: ILedLightController = LedLightControllerImpl()

    fun getLedLightController(): ILedLightController {
        return ledLightController
    }
}
