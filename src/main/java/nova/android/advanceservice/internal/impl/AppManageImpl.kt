/*
 * Answers app queries from the Android PackageManager and hands install, uninstall, start and stop
 * to an injected system-setting app manager. init must run before any call, since it injects
 * appManager and stores the context that the lazy packageManger and getRunningAppList read. Both
 * list queries fetch applications, sort them by label and map each one to an AppPackageInfo. The
 * running list also keeps only apps whose process name is among the running processes.
 */
package nova.android.advanceservice.internal.impl

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager

import nova.android.advanceservice.external.api.AppManageApi
import nova.android.advanceservice.external.bean.AppPackageInfo
import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingAppMangeApi

class AppManageImpl : AppManageApi {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("AppManageImpl")

    lateinit var appManager: ISysSettingAppMangeApi

    private lateinit var context: Context

    override fun init(context: Context) {
        logger.info("init")
        NRouter.getInstance().inject(this)
        // The list queries read this context, directly or through the lazy packageManger, so init
        // must come before them.
        this.context = context
    }

    // 首次使用时才从context获取
    private val packageManger: PackageManager by lazy {
        context.packageManager
    }

    override fun getAllAppList(): List<AppPackageInfo> {
        // MATCH_UNINSTALLED_PACKAGES also returns packages that were removed but kept their data,
        // so the list can be longer than what is installed now.
        val allAppList = packageManger.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES)
        // Labels are resolved again on every comparison, and compareValues orders them as plain
        // strings, so case matters: "Zebra" sorts before "apple" because 'Z' (90) is below 'a'
        // (97).
        val sortedList = allAppList.sortedWith(Comparator { o1, o2 ->
            return@Comparator compareValues(
                packageManger.getApplicationLabel(o1).toString(),
                packageManger.getApplicationLabel(o2).toString()
            )
        })
        return sortedList.map {
            // Each package is looked up again to get its version fields; getPackageInfo throws
            // NameNotFoundException if the package disappeared after the list was read.
            val packageInfo = packageManger.getPackageInfo(it.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES)
            // A null versionName is stored as an empty string so the bean's non-null field can
            // hold it.
            AppPackageInfo(
                packageInfo.packageName,
                it.loadLabel(packageManger).toString(),
                packageInfo.versionName ?: "",
                packageInfo.versionCode
            )
        }
    }

    override fun getRunningAppList(): List<AppPackageInfo> {
        // A missing ActivityManager or a null process list leaves this null, which gives the empty
        // result below.
        val runningAppProcesses =
            (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
                ?.runningAppProcesses
                ?.map { it.processName }
        if (runningAppProcesses != null) {
            val allAppList = packageManger.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES)
            val sortedList = allAppList.sortedWith(Comparator { o1, o2 ->
                return@Comparator compareValues(
                    packageManger.getApplicationLabel(o1).toString(),
                    packageManger.getApplicationLabel(o2).toString()
                )
            })
            // An app counts as running only if its default process name matches exactly, so an app
            // whose only live process has a suffixed name, such as com.example:remote, is left
            // out.
            return sortedList
                .filter { runningAppProcesses.contains(it.processName) }
                .map {
                    val packageInfo = packageManger.getPackageInfo(it.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES)
                    AppPackageInfo(
                        packageInfo.packageName,
                        it.loadLabel(packageManger).toString(),
                        packageInfo.versionName ?: "",
                        packageInfo.versionCode
                    )
                }
        } else {
            return emptyList()
        }
    }

    @Throws(NovaException::class)
    override fun installApp(
        path: String, startUpAfterInstall: Boolean,
        startAfterBoot: Boolean, listener: ResultCallBack<Boolean>
    ) {
        // Only the empty string is rejected; a blank or nonexistent path is passed on unchecked.
        if (path.length <= 0) {
            throw NovaInvalidParamsException("path must not be empty")
        }
        // The outcome is reported only through listener, since this method returns nothing.
        appManager.installApp(path, startUpAfterInstall, startAfterBoot, listener)
    }

    @Throws(NovaException::class)
    override fun uninstallApp(packageName: String): Boolean {
        // The empty-name check throws before appManager is read, so this exception comes first
        // even if init has not run.
        if (packageName.length <= 0) {
            throw NovaInvalidParamsException("package name must not be empty")
        }
        return appManager.uninstallApp(packageName)
    }

    @Throws(NovaException::class)
    override fun startApp(packageName: String): Boolean {
        if (packageName.length <= 0) {
            throw NovaInvalidParamsException("package name must not be empty")
        }
        return appManager.startApp(packageName)
    }

    @Throws(NovaException::class)
    override fun stopApp(packageName: String): Boolean {
        if (packageName.length <= 0) {
            throw NovaInvalidParamsException("package name must not be empty")
        }
        return appManager.stopApp(packageName)
    }
}
