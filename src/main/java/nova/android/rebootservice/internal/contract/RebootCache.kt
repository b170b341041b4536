/*
 * Holds process-wide reboot state. onVnnoxCreated stores the reporter and the reboot time, and
 * onReboot marks the reboot and reports it.
 */
package nova.android.rebootservice.internal.contract

import nova.android.rebootservice.external.api.RebootApi

object RebootCache {
    @Volatile
    private var rebootApi: RebootApi? = null

    @Volatile
    private var rebooted = false

    private var rebootedTime: Long = 0

    val isRebooted
        get() = rebooted

    fun onReboot() {
        rebooted = true
        // If onVnnoxCreated has not run yet, nothing is reported, but rebooted is still set to
        // true.
        rebootApi?.reportRebootRecord(rebootedTime)
    }

    fun onVnnoxCreated(reportApi: RebootApi, rebootedTime: Long) {
        rebootApi = reportApi
        this.rebootedTime = rebootedTime
    }
}
