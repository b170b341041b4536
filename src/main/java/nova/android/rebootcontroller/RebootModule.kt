/*
 * Ties reboot handling to the module lifecycle. onCreate records the time when the device is found
 * rebooted and then starts the reboot policy, and a long-term time change restarts that policy.
 * onVnnoxCreate either reports the reboot record or waits for a later broadcast, passing the time
 * saved in onCreate. onCreate must run first for that saved time to be used; otherwise the current
 * time is taken instead.
 */
package nova.android.rebootcontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.rebootservice.external.api.RebootApi

/**
 * Reboot组件生命周期模块
 */
class RebootModule: BaseModule() {

    lateinit var api: RebootApi

    private var rebootTime = 0L

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("RebootModule")

    init {
        NRouter.getInstance().inject(this)
    }

    override fun onCreate() {
        logger.info("onCreate")
        // If no reboot is detected, rebootTime stays 0, which onVnnoxCreate treats as unset.
        if (api.isRebooted()) {
            rebootTime = System.currentTimeMillis()
        }
        api.startRebootPolicy()
    }

    /**
     * 长期收到时间被改变广播时回调此函数
     */
    fun onTimeChangedInLongTerm() {
        val rebootApi = api
        logger.info("restart reboot policy")
        try {
            // The policy is cancelled and then restarted; any exception is logged and swallowed,
            // so this callback never throws.
            rebootApi.cancelRebootPolicy()
            rebootApi.startRebootPolicy(null)
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("restart reboot policy exception", e)
        }
    }

    fun onVnnoxCreate() {
        val tempTime = if (rebootTime == 0L) {
            System.currentTimeMillis()
        } else {
            rebootTime
        }
        if (api.isRebooted()) {
            logger.info("report reboot history")
            api.reportRebootRecord(tempTime)
        } else {
            logger.info("wait reboot broadcast")
            api.onVnnoxCreated(tempTime)
        }
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }

}
