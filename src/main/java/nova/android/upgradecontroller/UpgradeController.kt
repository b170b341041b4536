/*
 * Turns upgrade requests into calls on UpgradeApi and answers each one through a ResponseListener
 * or a ResponseResult. verifyFeasibilityOfUpgrade checks a single package description. upgrade
 * stamps each task with order details, clears leftover packages, then starts each task through
 * upgradeFromSDK, whose callback repoints the task's source to a cache path on success.
 * stopUpgrade stops each task, and all three methods read upgradeApi.
 */
package nova.android.upgradecontroller

import java.io.File

import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.toolscomponent.FileUtils
import nova.android.upgradeservice.external.api.UpgradeApi
import nova.android.upgradeservice.external.bean.PackageDescription
import nova.android.upgradeservice.external.bean.UpgradeData
import nova.android.upgradeservice.external.bean.UpgradeInfo

class UpgradeController {

    val logger: IBaseLogger = LoggerManager.getUpdateLogger(this.javaClass.simpleName)

    /**
     * Because this is lateinit, any method below that reads it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var upgradeApi: UpgradeApi

    private val platformTypeSdk: Int

    init {
        NRouter.getInstance().inject(this)
        // Stamped onto every task's platformType in upgrade.
        platformTypeSdk = 1
    }

    /**
     * 校验版本可用性
     */
    fun verifyFeasibilityOfUpgrade(data: PackageDescription?): ResponseResult {
        // A null description answers invalidJson without calling upgradeApi; otherwise the API's
        // boolean maps to success or error.
        return if (data == null) ResponseResult.invalidJson()
        else {
            if (this.upgradeApi.verifyFeasibility(data)) ResponseResult.success() else ResponseResult.error()
        }
    }

    /**
     * 开始升级
     */
    fun upgrade(
        channelTag: String,
        upgradeData: UpgradeData?,
        source: Source,
        orderId: Long,
        listener: ResponseListener
    ) {
        // Null data answers invalidJson and skips everything else, including the cleanup call.
        if (upgradeData == null) {
            listener.response(ResponseResult.invalidJson())
        } else {
            // Null tasks leave upgradeTasks null, so the stamping loop is skipped.
            val upgradeTasks = upgradeData.tasks?.also {
                for (upgradeTask in it) {
                    // The data's own source wins over the parameter. The same choice sets
                    // isNeedDownload, so a cloud source marks the task for download.
                    upgradeTask.orderSource = upgradeData.source ?: source
                    upgradeTask.orderId = orderId
                    upgradeTask.isNeedDownload = (upgradeData.source ?: source).isFromCloud
                    upgradeTask.platformType = platformTypeSdk
                }
            }

            // Runs whenever upgradeData is non-null, even when there are no tasks to start.
            this.upgradeApi.deleteNuzipAndApkList()

            logger.info("channelTag: $channelTag")
            upgradeTasks?.takeIf { it.isNotEmpty() }?.also {
                for (upgradeTask in it) {
                    this.upgradeApi.upgradeFromSDK(upgradeTask, object : ResultCallBack<Boolean> {
                        override fun onCallBack(data: Boolean?, statusCode: Short, errorDetail: String?) {
                            if (data == true) {
                                logger.info("file Download success")
                                upgradeTask.isNeedDownload = false
                                // On success the task is repointed at its downloaded copy: a
                                // source ending in /a/pkg.apk becomes CACHE_DIR, then the
                                // separator, then pkg.apk.
                                upgradeTask.source =
                                    WorkingDirectory.CACHE_DIR + File.separator + (upgradeTask.source?.substringAfterLast("/"))
                                // Only logs whether that path exists; the task keeps the new
                                // source either way.
                                if (FileUtils.isFileExist(upgradeTask.source))
                                    logger.info("file exist. {} ", upgradeTask.source)
                                else
                                    logger.info("file not exist. {}", upgradeTask.source)
                            } else {
                                // On failure the task keeps its original source and download flag.
                                logger.info("file Download error")
                            }
                        }
                    }, channelTag)

                    // Sent once per task right after upgradeFromSDK returns, independent of the
                    // callback's result, so three tasks produce three success responses.
                    listener.response(ResponseResult.success())
                }
                // Returning here keeps the no-package response below from also being sent.
                return
            }

            // Reached when tasks is null or empty.
            listener.response(ResponseResult.invalidParams("no package"))
        }
    }

    fun stopUpgrade(
        channelTag: String,
        upgradeData: UpgradeData?,
        source: Source,
        orderId: Long,
        listener: ResponseListener
    ) {
        // Null data or null tasks stop nothing, yet the listener still receives success.
        upgradeData?.also {
            it.tasks?.also {
                for (upgradeTask in it) {
                    this.upgradeApi.stopUpgrade(upgradeTask)
                }
            }
        }
        listener.response(ResponseResult.success())
    }
}
