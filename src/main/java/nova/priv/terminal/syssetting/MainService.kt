/*
 * Acts as this app's main service and wires the process up in onCreate: logger name, system
 * service helper, the system SDK core, then module routing and injection into this service. A
 * start intent whose boolean extra "boot" is true runs a boot upgrade check on a pool thread, and
 * the check's callback then tries upgradeFromUDisk. Binding hands out the messenger binder from
 * SysSettingMessengerManager. onDestroy releases the injected modules.
 */
package nova.priv.terminal.syssetting

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import nova.android.commonlibrary.ResultCallBack
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.ModuleSyringeManager
import nova.android.moduleapi.NRouter
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.upgradeservice.external.api.UpgradeApi
import nova.priv.terminal.syssetting.util.SystemServiceManger
import nova.system.sdk.inter.core.NovaSystemManager
import nova.system.sdk.inter.core.ParamBuilder

class MainService : Service() {
    internal val logger = LoggerManager.getRunningLogger("MainService")
    override fun onCreate() {
        super.onCreate()
        LoggerManager.setProcessName("sysSetting")
        logger.info("MainService onCreate")
        SystemServiceManger.init()
        // The modules reach the device's system service through the SDK, so it connects first.
        NovaSystemManager.setBuilder(ParamBuilder().setContext(applicationContext)).initCore()
        // The router is initialised before the modules are injected and before it injects into
        // this service, so injection can find the routes.
        NRouter.getInstance().init(this)
        ModuleSyringeManager.getInstance().inject()
        NRouter.getInstance().inject(this)
    }

    /**
     * lateinit, so it must be set before first use; reading it unset throws
     * UninitializedPropertyAccessException, which the catch around checkUpgradeOnBoot logs.
     */
    lateinit var upgradeApi : UpgradeApi

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every start promotes the service to the foreground, with startId as the notification id
        // and an empty Notification.
        startForeground(startId, Notification())
        logger.debug("MainService onStartCommand")
        // A null intent or a missing extra gives null or false here, so only an explicit true
        // enters the boot branch.
        val bootBoo = intent?.getBooleanExtra("boot", false)
        if (bootBoo == true) {
            logger.info("boot up")
            // The upgrade work runs on a pool thread, so onStartCommand returns without waiting
            // for it.
            DefaultPoolExecutor.getInstance().execute(object : Runnable {
                override fun run() {

                    try {
                        upgradeApi.checkUpgradeOnBoot(object : ResultCallBack<Boolean> {
                            override fun onCallBack(data: Boolean?, statusCode: Short, errorDetail: String?) {
                                logger.info("upgrade ${if (data == true) "success" else "failed, $statusCode, $errorDetail"}")
                                try {
                                    // Runs inside the callback whatever the boot check returned,
                                    // so a failed check still leads on to the upgradeFromUDisk
                                    // attempt.
                                    upgradeApi.upgradeFromUDisk()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    logger.error("upgrade from udisk exception", e)
                                }
                            }
                        })
                    }catch (e : Exception) {
                        e.printStackTrace()
                        logger.error("checkUpgradeOnBoot exception" ,e)
                    }
                }
            })
        }
        // The start mode comes from Service's default, not from a value chosen here.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        logger.debug("MainService onBind")
        return SysSettingMessengerManager.getBinder()
    }

    override fun onDestroy() {
        logger.debug("MainService onDestroy")
        super.onDestroy()
        // Modules are released after super.onDestroy has run.
        ModuleSyringeManager.getInstance().release()
    }
}
