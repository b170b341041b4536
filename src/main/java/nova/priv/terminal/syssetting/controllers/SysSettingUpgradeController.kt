/*
 * Checks an OS update package and then installs it after a delay. An empty path gets an
 * invalidParams reply. A package that fails the RecoverySystem signature check gets an error
 * reply. Both replies go out right away. Otherwise the install runs waitVerify milliseconds later
 * on ScheduleTimerExecutor, and the listener is answered from that task. upgradeApi and sp are
 * filled by NRouter injection in init.
 */
package nova.priv.terminal.syssetting.controllers

import android.os.RecoverySystem

import java.io.File
import java.util.concurrent.TimeUnit

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.bean.Source
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.UpdateLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.upgradeservice.external.api.UpgradeApi
import nova.android.upgradeservice.internal.bean.UpgradeRecord

class SysSettingUpgradeController {

    private val logger = UpdateLogger(SysSettingUpgradeController::class.java.simpleName)

    /** Wait 5 second for upgrade */
    private val waitVerify: Long = 5000

    lateinit var upgradeApi: UpgradeApi

    lateinit var sp: ISharedPreference

    init {
        NRouter.getInstance().inject(this)
    }

    fun upgradeOs(
        path: String?, version: String?, md5: String?, source: Source?,
        checkFeasibility: Boolean, isUpgradeAppAfterOS: Boolean, orderId: Long, listener: ResponseListener
    ) {
        if (path.isNullOrEmpty()) {
            listener.response(
                ResponseResult.invalidParams(
                    "empty path"
                )
            )
            return
        }

        // verify package
        try {
            val pkg = File(path)
            // verifyPackage blocks until the check ends and throws on a bad or unreadable package,
            // which the catch turns into error code 24. The progress callback only logs, and the
            // null third argument lets verifyPackage use the system's default certificates.
            RecoverySystem.verifyPackage(pkg, { arg0 -> logger.info("RecoverySystem.verifyPackage onProgress arg0=$arg0") }, null)
        } catch (e: Exception) {
            e.printStackTrace()
            listener.response(
                ResponseResult.error(
                    24.toShort(),
                    "verify package failed"
                )
            )
            return
        }

        // delay upgrade system
        val os: ScheduleTimerExecutor.AbstractFutureTask =
            object : ScheduleTimerExecutor.AbstractFutureTask() {
                override fun execute() {
                    logger.info("upgrade system:$path")
                    // 保存一条升级记录到数据库
                    val upgradeRecord = UpgradeRecord(
                        path, version ?: "", md5
                            ?: "", "OS", isUpgradeAppAfterOS, checkFeasibility,
                        System.currentTimeMillis(), false, source, orderId
                    )
                    upgradeApi.saveUpgradeRecord(upgradeRecord)
                    try {
                        RecoverySystem.installPackage(BaseApplication.getAppContext(), File(path))
                        listener.response(ResponseResult.success())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // If installPackage throws, deleteUpgradeRecord is called and the
                        // exception message goes to the listener instead of success.
                        upgradeApi.deleteUpgradeRecord()
                        listener.response(ResponseResult.error(e.message))
                    }
                }
            }
        ScheduleTimerExecutor.schedule(os, waitVerify, TimeUnit.MILLISECONDS)
    }
}
