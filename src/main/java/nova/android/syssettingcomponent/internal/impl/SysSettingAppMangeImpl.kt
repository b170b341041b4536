/*
 * Installs, uninstalls, starts and stops apps by sending requests to SysSettingRequestHandler. The
 * requests share the trailing codes 4 and 22 and differ in the first code. Installation reports
 * its outcome through a listener, while the other three calls block and return the helper's
 * Boolean.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import android.os.Bundle
import nova.android.commonlibrary.ResultCallBack
import nova.android.syssettingcomponent.external.api.ISysSettingAppMangeApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

class SysSettingAppMangeImpl : ISysSettingAppMangeApi {

    override fun init(context: Context) {
    }

    override fun installApp(
        path: String,
        startUpAfterInstall: Boolean,
        startAfterBoot: Boolean,
        listener: ResultCallBack<Boolean>
    ) {
        SysSettingRequestHandler.requestSysSettingSuccess(
            13,
            4,
            22,
            Bundle().apply {
                putString("path", path)
                putBoolean("startUpAfterInstall", startUpAfterInstall)
                putBoolean("startAfterBoot", startAfterBoot)
            },
            listener
        )
    }

    override fun uninstallApp(packageName: String): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(
            14,
            4,
            22,
            packageName
        )
    }

    override fun startApp(packageName: String): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(
            37,
            4,
            22,
            packageName
        )
    }

    override fun stopApp(packageName: String): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(
            17,
            4,
            22,
            packageName
        )
    }
}
