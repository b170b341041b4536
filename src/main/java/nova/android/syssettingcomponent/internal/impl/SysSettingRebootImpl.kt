/*
 * Asks for a reboot by sending code pair 3/4 with short 22 through requestSysSettingSuccess and
 * returns the handler's Boolean; init only writes a log line.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.syssettingcomponent.external.api.ISysSettingRebootApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

internal class SysSettingRebootImpl : ISysSettingRebootApi {
    private val logger = LoggerManager.getRunningLogger("SysSettingRebootImpl")

    override fun init(context: Context) {
        logger.info("init")
    }

    /**
     * The nullable reason is passed on as the payload without any check.
     */
    override fun reboot(reason: String?): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(
            3.toByte(),
            4.toByte(),
            22.toShort(),
            reason
        )

    }
}
