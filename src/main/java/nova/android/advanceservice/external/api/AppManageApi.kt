/*
 * Declares the contract for listing installed and running apps as AppPackageInfo, and for
 * installing, uninstalling, starting and stopping apps by package name. Install has no return
 * value and reports its outcome only through the ResultCallBack; the other operations return a
 * Boolean.
 */
package nova.android.advanceservice.external.api

import nova.android.advanceservice.external.bean.AppPackageInfo
import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaException
import nova.android.moduleapi.IProvider

interface AppManageApi : IProvider {

    fun getAllAppList(): List<AppPackageInfo>

    fun getRunningAppList(): List<AppPackageInfo>

    @Throws(NovaException::class)
    fun installApp(
        path: String, startUpAfterInstall: Boolean,
        startAfterBoot: Boolean, listener: ResultCallBack<Boolean>
    )

    @Throws(NovaException::class)
    fun uninstallApp(packageName: String): Boolean

    @Throws(NovaException::class)
    fun startApp(packageName: String): Boolean

    @Throws(NovaException::class)
    fun stopApp(packageName: String): Boolean
}
