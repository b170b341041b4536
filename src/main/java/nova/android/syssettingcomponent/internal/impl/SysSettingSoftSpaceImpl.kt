/*
 * Signals a soft space reload with code pair 45/15 through requestSysSettingSuccess. No payload is
 * sent, and the Boolean result is returned directly.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import nova.android.syssettingcomponent.external.api.ISysSettingSoftSpace
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

internal class SysSettingSoftSpaceImpl : ISysSettingSoftSpace {
    override fun init(context: Context) {
    }

    override fun notifySoftSpaceReload(): Boolean {
        // timeout and payload use the handler's defaults
        return SysSettingRequestHandler.requestSysSettingSuccess(
            45.toByte(),
            15.toByte()
        )
    }
}
