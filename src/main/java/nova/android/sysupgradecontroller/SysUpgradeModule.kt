/*
 * Module lifecycle hooks for upgrading. onCreate injects the APIs and gives UpgradeApi an injector
 * that reports whether the Vnnox service is alive. The U-disk and Vnnox events are then forwarded
 * to UpgradeApi. These event methods therefore must run only after onCreate.
 */
package nova.android.sysupgradecontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.upgradeservice.external.api.UpgradeApi
import nova.android.upgradeservice.external.contract.UpgradeInjector
import nova.android.vnnoxservice.external.api.VnnoxServiceApi

class SysUpgradeModule : BaseModule() {
    private val logger = LoggerManager.getRunningLogger("SysUpgradeModule")

    lateinit var upgradeApi: UpgradeApi

    lateinit var vnnoxApi: VnnoxServiceApi

    override fun onCreate() {
        logger.info("onCreate")
        NRouter.getInstance().inject(this)
        upgradeApi.setInjector(object : UpgradeInjector {
            override fun isVnnoxAlive(): Boolean {
                // Liveness is queried on every call of the injector, not captured once at
                // creation.
                return vnnoxApi.isAlive()
            }
        })
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }


    fun onUDiskPlugIn() {
        logger.info("UDisk is plug in")
        // Only the plug-in upgrade is guarded. Its exceptions are printed and logged but not
        // rethrown, while exceptions from the other forwarders propagate to the caller.
        try {
            upgradeApi.upgradeFromUDisk()
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("upgrade from udisk failed", e)
        }
    }

    fun onUDiskPlugOut() {
        upgradeApi.onUDiskPlugOut()
    }

    fun onVnnoxCreate() {
        upgradeApi.onVnnoxCreated()
    }
}
