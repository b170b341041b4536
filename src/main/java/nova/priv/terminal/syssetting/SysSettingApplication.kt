/*
 * Runs the base application setup only in the process that getAppName names as this app's package.
 */
package nova.priv.terminal.syssetting

import android.os.Process
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.loggercomponent.logger.LoggerManager

class SysSettingApplication : BaseApplication() {
    private val mLogger = LoggerManager.getRunningLogger("SysSettingApplication")


    override fun init() {
        val pid = Process.myPid()
        val packageName = getAppName(pid)
        mLogger.info("init: pid = $pid, packageName = $packageName")
        // Any other process of the app, identified by pid, logs its pid and name but skips
        // super.init.
        if (packageName == "nova.priv.terminal.syssetting") {
            super.init()
        }
    }
}
