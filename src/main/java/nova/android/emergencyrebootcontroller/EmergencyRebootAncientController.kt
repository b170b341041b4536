/*
 * Reboots through the injected RebootApi; any Exception from the call is printed and swallowed, so
 * the caller gets no failure signal.
 */
package nova.android.emergencyrebootcontroller

import nova.android.commonlibrary.bean.Source
import nova.android.moduleapi.NRouter
import nova.android.rebootservice.external.api.RebootApi

class EmergencyRebootAncientController {
    lateinit var api: RebootApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun reboot(source: Source) {
        try {
            api.reboot(source)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
