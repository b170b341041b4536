/*
 * Closes a socket channel by sending code pair 44/7 with short 22 through requestSysSettingSuccess
 * and returns its Boolean; init only logs.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.syssettingcomponent.external.api.ISysSettingSocketApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

internal class SysSettingSocketImpl : ISysSettingSocketApi {
    private val logger = LoggerManager.getRunningLogger("SysSettingSocketImpl")

    override fun init(context: Context) {
        logger.info("init")
    }

    /**
     * channelTag may be null and is forwarded unchanged as the payload.
     */
    override fun close(channelTag: String?): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(
            44.toByte(),
            7.toByte(),
            22.toShort(),
            channelTag
        )
    }
}
