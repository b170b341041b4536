/*
 * Exposes app listing and per-package uninstall, start and stop as calls that each return a
 * ResponseResult, while an AppManageApi does the real work. The init block calls NRouter to inject
 * this instance. Each of the three package operations checks its input in the same order: a null
 * body gives invalidJson, then a null or empty package name gives invalidParams with the shared
 * message, and only then is the API called. The API's boolean result becomes either success or
 * error.
 */
package nova.android.sysadvancecontroller

import nova.android.advanceservice.external.api.AppManageApi
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.sysadvancecontroller.bean.AppInfo
import nova.android.sysadvancecontroller.bean.PackageInfo

class AppMangeLoController {
    /**
     * This is lateinit and every method reads it, so any call made before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appManger: AppManageApi

    private val emptyPackageName = "package name must not be empty"

    init {
        NRouter.getInstance().inject(this)
    }

    fun getAllApps(): ResponseResult {
        // Both list calls wrap the raw API list in AppInfo, so callers get a success result and
        // never an error from here.
        val appInfoBean = appManger.getAllAppList()
        return ResponseResult.success(AppInfo(appInfoBean))
    }

    fun getRunningApps(): ResponseResult {
        val appInfoBean = appManger.getRunningAppList()
        return ResponseResult.success(AppInfo(appInfoBean))
    }

    fun uninstallApp(data: PackageInfo?): ResponseResult {
        if (data == null) {
            return ResponseResult.invalidJson()
        }
        if (data.packageName.isNullOrEmpty()) {
            return ResponseResult.invalidParams(emptyPackageName)
        }
        return if (appManger.uninstallApp(data.packageName)) ResponseResult.success() else ResponseResult.error()
    }

    fun startApp(data: PackageInfo?): ResponseResult {
        if (data == null) {
            return ResponseResult.invalidJson()
        }
        if (data.packageName.isNullOrEmpty()) {
            return ResponseResult.invalidParams(emptyPackageName)
        }
        return if (appManger.startApp(data.packageName)) ResponseResult.success() else ResponseResult.error()
    }

    fun stopApp(data: PackageInfo?): ResponseResult {
        if (data == null) {
            return ResponseResult.invalidJson()
        }
        if (data.packageName.isNullOrEmpty()) {
            return ResponseResult.invalidParams(emptyPackageName)
        }
        return if (appManger.stopApp(data.packageName)) ResponseResult.success() else ResponseResult.error()
    }
}
