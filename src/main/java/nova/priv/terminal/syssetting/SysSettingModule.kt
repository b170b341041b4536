/*
 * Runs the settings process's startup and shutdown. onCreate sets the lock credential and fills
 * the injected API fields, then runs the remaining setup steps in order on one pool thread:
 * watchdog, command service, upload manager, package cleanup, app start, key listener and
 * mobile-network recovery. onDestroy stops the watchdog feeding, closes the watchdog and tears
 * down the listener and recovery. Both service connections start and bind their service again
 * after a disconnect.
 */
package nova.priv.terminal.syssetting

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import android.os.UserHandle
import com.android.internal.widget.LockPatternUtils
import com.android.internal.widget.LockscreenCredential
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.crash.CrashHandler
import nova.android.databasecomponent.external.contract.tableinfo.PackageMonitorInfo
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.runninglogservice.external.api.RunningLogApi
import nova.android.syssettingcomponent.external.api.ISysSettingAppMangeApi
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.toolscomponent.android.ServiceUtil
import nova.android.uploaddownloadlibrary.uploadDownloadManger
import nova.priv.terminal.syssetting.at.CommandService
import nova.priv.terminal.syssetting.controllers.SysSettingMobileController
import nova.priv.terminal.syssetting.keyevent.RestoreFactoryListener
import nova.priv.terminal.syssetting.mobile.MobileNetRecover
import nova.priv.terminal.syssetting.systemwatchdog.WatchDog

class SysSettingModule : BaseModule() {
    val logger: IBaseLogger = LoggerManager.getRunningLogger(SysSettingModule::class.java.simpleName)
    private var mCommandImpl: ICommandService? = null
    /**
     * Single-thread scheduler, used only to feed the watchdog.
     */
    private val mExecutor = Executors.newSingleThreadScheduledExecutor()
    /**
     * Feed interval in milliseconds: 10 × 1000 = 10,000 ms.
     */
    private val FEED_WATCH_DOG_PERIOD = 10 * 1000
    private val mKeyEventListener = RestoreFactoryListener()
    private val mMobileNetRecover = MobileNetRecover()
    private val DEFUALT_PIN = "123456"

    lateinit var appManager: ISysSettingAppMangeApi

    lateinit var kernelInfoApi: ISystemKernelInfoApi

    lateinit var userInfoApi: ISystemUserInfoApi

    lateinit var logApi: RunningLogApi

    /**
     * Publishes the command service binder to SysSettingMobileController. On disconnect it clears
     * that binder, waits 200 ms and starts and binds the service again.
     */
    private val mCommandServiceConn = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            logger.info("CommandService Connected")
            SysSettingMobileController.mCommandImpl = ICommandService.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            logger.info("CommandService Disconnected")
            try {
                SysSettingMobileController.mCommandImpl = null
                Thread.sleep(200)
                startCommandService()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * On disconnect it starts the screen service and rebinds with this same connection, so it
     * keeps reconnecting after every loss.
     */
    private val mScreenServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            logger.error("screenService disconnected, reconnecting...")
            ServiceUtil.startService(BaseApplication.getAppContext() as Context, "nova.priv.terminal.screen",
                    "nova.priv.terminal.screen.ScreenService")
            ServiceUtil.bindService(BaseApplication.getAppContext().applicationContext, "nova.priv.terminal.screen",
                    "nova.priv.terminal.screen.ScreenService", this)
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            logger.info("screenService connected.")
        }
    }

    override fun onCreate() {
        logger.info("onCreate")
        // 设置默认锁屏PIN密码
        val lockPatternUtils = LockPatternUtils(BaseApplication.getAppContext() as Context)
        // Sets the fixed PIN as the lock credential for the current user and passes an empty
        // credential as the existing one.
        lockPatternUtils.setLockCredential(LockscreenCredential.createPin(DEFUALT_PIN), LockscreenCredential.createNone(), UserHandle.myUserId())
        // Fills the lateinit API fields, so it has to run before kernelInfoApi is read on the next
        // line. Reading a lateinit field before this throws UninitializedPropertyAccessException.
        NRouter.getInstance().inject(this)

        CrashHandler.getInstance().initSnAndProductName(kernelInfoApi.sn, kernelInfoApi.productName)

        // These steps run one after another on a pool thread, so the sleeps in startCommandService
        // do not block onCreate. uninstallOldApps runs before startApps, so the removed packages
        // are already off the startup list when it is read.
        DefaultPoolExecutor.getInstance().execute {
            initWatchdog()
            startCommandService()
            uploadDownloadManger.init(BaseApplication.getAppContext() as Application)
            uninstallOldApps()
            startApps()
            mKeyEventListener.registerReceiver()
            mMobileNetRecover.startMobileRecover()
        }
    }

    override fun onDestroy() {
        // shutdown cancels the periodic feed task, because a scheduled executor by default does
        // not keep periodic tasks running after shutdown.
        mExecutor.shutdown()
        WatchDog.getInstance().close()
        mKeyEventListener.unregisterReceiver()
        mMobileNetRecover.stopMobileRecover()
    }

    fun onTimeChangedInLongTerm() {
        // Reloads the running logger when the time changes over a long span.
        logApi.reloadLogger()
    }

    private fun initWatchdog() {
        WatchDog.getInstance().open()
        // The first feed comes 10,000 ms after opening, then one every 10,000 ms. The catch
        // matters because an exception escaping a periodic task would stop all later runs.
        mExecutor.scheduleAtFixedRate({
            try {
                WatchDog.getInstance().feedDog()
            } catch (e: Exception) {
                logger.error("feed daig failed, error", e)
            }
        }, FEED_WATCH_DOG_PERIOD.toLong(), FEED_WATCH_DOG_PERIOD.toLong(), TimeUnit.MILLISECONDS)
    }

    private fun startCommandService() {
        ServiceUtil.startService(BaseApplication.getAppContext().applicationContext, CommandService::class.java)
        // Waits 500 ms between starting the service and binding to it.
        Thread.sleep(500)
        ServiceUtil.bindService(BaseApplication.getAppContext().applicationContext,
                CommandService::class.java, mCommandServiceConn)
    }

    private fun uninstallOldApps() {
        val uelessApp = arrayOf("apriv.router", "nova.priv.terminal.trace", "nova.priv.terminal.daemonservice")
        // Each package is handled on its own, so a failure on one is printed and the loop moves on
        // to the next.
        for (uelessId in uelessApp) {
            try {
                // The package is taken off the startup list before it is uninstalled.
                userInfoApi.removeStartUpPackage(PackageMonitorInfo(uelessId))
                appManager.uninstallApp(uelessId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun startApps() {
        val infos = userInfoApi.startUpPackages
        // An empty startup list only logs and starts nothing.
        if (infos.isNotEmpty()) {
            for (packageMonitorInfo in infos) {
                // Entries with a null package name are skipped.
                packageMonitorInfo.packageName?.let { packageName ->
                    try {
                        appManager.startApp(packageName)
                        // Only the screen package is bound, right after it has been started.
                        if (packageName == "nova.priv.terminal.screen") {
                            logger.debug("startApps: package name: $packageName")
                            bindScreenService()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            logger.info("no need to start apps")
        }
    }

    private fun bindScreenService() {
        logger.debug("bindScreenService")
        // Binds without starting the service. Starting it again is left to the connection's
        // disconnect handler.
        ServiceUtil.bindService(BaseApplication.getAppContext().applicationContext,
                "nova.priv.terminal.screen",
                "nova.priv.terminal.screen.ScreenService", mScreenServiceConnection)
    }
}
