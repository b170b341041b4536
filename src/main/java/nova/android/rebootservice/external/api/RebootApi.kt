/*
 * Declares the reboot service contract used through the module provider system. It covers manual
 * reboots, a stored reboot policy that can be started, cancelled, set and read, and reporting of a
 * reboot once it has finished. SERVICE_NAME is the interface's fully qualified name.
 */
package nova.android.rebootservice.external.api

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider
import nova.android.rebootservice.external.bean.RebootPolicy

interface RebootApi : IProvider {
    companion object {
        const val SERVICE_NAME = "nova.android.rebootservice.external.api.RebootApi"

        /**
         * These values label why a reboot happened: RebootManager defaults to the manual type, and
         * RebootJob passes the policy type.
         */
        const val TYPE_REBOOT_MANUAL = "REBOOT_MANUAL"
        const val TYPE_REBOOT_POLICY = "REBOOT_POLICY"
    }

    @Throws(NovaTimeoutException::class)
    fun reboot(source: Source, reason: String = "", orderId: Long = -1): Boolean

    fun startRebootPolicy(data: RebootPolicy? = null): Boolean

    fun cancelRebootPolicy()

    @Throws(NovaInvalidParamsException::class)
    fun setRebootPolicy(data: RebootPolicy?, source: Source): Boolean

    fun getRebootPolicy(): RebootPolicy?

    fun reportRebootRecord(rebootedTime: Long): Boolean

    /**
     * Takes the reboot time, which RebootCache keeps for a later report.
     */
    fun onVnnoxCreated(rebootedTime: Long)

    fun isRebooted(): Boolean
}
