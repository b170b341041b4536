/*
 * Starts and stops cloud emergency through SysSettingRequestHandler, using the two-code form of
 * the request with no payload. Both calls share the first code 36 and differ only in the second: 9
 * to start, 11 to stop.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.syssettingcomponent.external.api.ISysSettingCloudApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

class SysSettingCloudImpl : ISysSettingCloudApi {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("SysSettingCloudImpl")

    override fun init(context: Context) {
        logger.info("init")
    }

    override fun startCloudEmergency(): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(
            36,
            9
        )
    }

    override fun stopCloudEmergency(): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(
            36,
            11
        )
    }
}
