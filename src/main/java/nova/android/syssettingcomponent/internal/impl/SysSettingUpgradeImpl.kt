/*
 * Starts an OS upgrade with a request through SysSettingRequestHandler. All the arguments go into
 * one Bundle, and the listener goes along with it. init does nothing.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import android.os.Bundle
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.bean.Source
import nova.android.messengercomponent.putData
import nova.android.syssettingcomponent.external.api.ISysSettingUpgradeApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

internal class SysSettingUpgradeImpl : ISysSettingUpgradeApi {
    override fun upgradeOS(
        path: String,
        version: String,
        md5: String,
        checkFeasibility: Boolean,
        isUpgradeAppAfterOS:Boolean,
        source: Source,
        orderId: Long,
        listener: ResultCallBack<Boolean>
    ) {
        // The Boolean returned here is dropped. The outcome reaches the caller only through
        // listener.
        SysSettingRequestHandler.requestSysSettingSuccess(47,
            8,
            22,
            Bundle().apply {
                putString("version", version)
                putString("path", path)
                putString("md5", md5)
                putBoolean("checkFeasibility", checkFeasibility)
                putBoolean("isUpgradeAppAfterOS", isUpgradeAppAfterOS)
                // Source goes in through the putData extension from messengercomponent, not a
                // typed Bundle setter.
                putData("source", source)
                putLong("orderId", orderId)
            },
            listener)
    }

    override fun init(context: Context) {

    }
}
