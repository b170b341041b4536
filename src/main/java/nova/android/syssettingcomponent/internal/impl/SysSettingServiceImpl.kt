/*
 * Starts or stops a named service by sending code 46 with second code 9 to start or 11 to stop,
 * plus short 22. Both methods return the Boolean from requestScreenSuccess, not from
 * requestSysSettingSuccess, which the other classes here use. Unlike its neighbours, this class is
 * not marked internal.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import nova.android.syssettingcomponent.external.api.ISysSettingServiceManageApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

class SysSettingServiceImpl : ISysSettingServiceManageApi {

    override fun init(context: Context) {
    }

    /**
     * The service name is the payload for both calls; only the second code tells the two requests
     * apart.
     */
    override fun startService(name: String): Boolean {
        return SysSettingRequestHandler.requestScreenSuccess(
            46.toByte(),
            9.toByte(),
            22.toShort(),
            name
        )
    }

    override fun stopService(name: String): Boolean {
        return SysSettingRequestHandler.requestScreenSuccess(
            46.toByte(),
            11.toByte(),
            22.toShort(),
            name
        )
    }
}
