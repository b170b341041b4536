/*
 * Stores reboot policies and performs reboots through injected preference, system-setting and
 * cloud-report services. reboot saves a RebootUploadInfo with isNeedUpload set to true before
 * asking the system to reboot. Later, reportRebootRecord reads that record, uploads it once and
 * saves it back with the flag cleared. The injected fields must be filled in by NRouter, which
 * happens in init, before any method is used.
 */
package nova.android.rebootservice.internal.contract

import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.commonlibrary.bean.Source
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.rebootservice.external.api.RebootApi.Companion.TYPE_REBOOT_MANUAL
import nova.android.rebootservice.external.bean.RebootPolicy
import nova.android.rebootservice.internal.bean.RebootUploadInfo
import nova.android.syssettingcomponent.external.api.ISysSettingRebootApi

object RebootManager {
    private const val KEY_REBOOT_POLICY = "rebootPolicy"
    /**
     * This preference key holds the single pending RebootUploadInfo, and each reboot call
     * overwrites it.
     */
    private const val KEY_REBOOT_UPLOAD = "REBOOT_UPLOAD"

    /**传REBOOT操作执行信息到运营云*/
    const val REBOOT_TYPE = "REBOOT"

    @Autowired
    lateinit var sp: ISharedPreference

    @Autowired
    lateinit var api: ISysSettingRebootApi

    @Autowired
    lateinit var reporter: CloudReportApi

    private val logger = LoggerManager.getRunningLogger("RebootManager")

    /**
     * The lateinit fields below are set here. Touching them before injection throws.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    fun getRebootPolicy(): RebootPolicy? {
        return sp.getJsonBean(KEY_REBOOT_POLICY, RebootPolicy::class.java)
    }

    fun saveRebootPolicy(policy: RebootPolicy?): Boolean {
        return sp.save(KEY_REBOOT_POLICY, policy)
    }

    @Throws(NovaTimeoutException::class)
    fun reboot(source: Source, reason: String = "", orderId: Long = -1,
               type: String = TYPE_REBOOT_MANUAL): Boolean {
        // The record is saved before api.reboot runs, so it is already stored when the reboot
        // happens and reportRebootRecord can read it later. A failed or timed-out reboot still
        // leaves the record with isNeedUpload set to true.
        sp.saveJsonBean(KEY_REBOOT_UPLOAD,
                RebootUploadInfo(true, source.platform, type, orderId,
                        System.currentTimeMillis()))
        return api.reboot(reason)
    }

    fun reportRebootRecord(rebootedTime: Long): Boolean {
        val info = sp.getJsonBean(KEY_REBOOT_UPLOAD, RebootUploadInfo::class.java)
        // A missing record, or one already uploaded, skips the let block and falls through to the
        // log line and false.
        info?.takeIf { it.isNeedUpload }?.let {
            val source = Source(Source.TYPE_NOVA, it.platform)
            // A zero time is replaced by the current time. For example, startTime 0 with
            // rebootedTime 5000 reports now as the start time and 5000 as the reboot time.
            reporter.reportHistoryWithAncient(
                    if (it.startTime == 0L)
                        System.currentTimeMillis()
                    else
                        it.startTime, if (rebootedTime == 0L)
                System.currentTimeMillis()
            else
                rebootedTime, 0, null, REBOOT_TYPE, REBOOT_TYPE, it.type, source, it.orderId)
            // Clearing the flag and saving it means a second call finds nothing to upload and
            // returns false. The return inside let exits the whole function with the result of the
            // save.
            it.isNeedUpload = false
            return sp.save(KEY_REBOOT_UPLOAD, it)
        }
        logger.info("no need to report reboot")
        return false
    }
}
