/*
 * Sets the rotation with a single request, code pair 41/4 and short 22, and returns the Boolean
 * from requestSysSettingSuccess; init does nothing.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import nova.android.syssettingcomponent.external.api.ISysSettingRotationApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

internal class SysSettingRotationImpl : ISysSettingRotationApi {

    override fun init(context: Context) {

    }

    /**
     * The rotation Int is sent as is, with no range check on this side.
     */
    override fun setRotation(rotation: Int): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(
            41.toByte(),
            4.toByte(),
            22.toShort(),
            rotation
        )
    }
}
