/*
 * Turns upgrade requests into calls on the injected UpgradeApi. The first upgrade overload stamps
 * each task with order source, order id and download flag, rejects null data or an empty task
 * list, and reports the outcome to a ResponseListener as a ResponseResult. The second overload
 * handles a single UpgradeInfo that is always downloaded and only logs its outcome.
 * upgradeFromHandy adds nothing of its own.
 */
package nova.android.sysupgradecontroller

import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.UpdateLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.upgradeservice.external.api.UpgradeApi
import nova.android.upgradeservice.external.bean.UpgradeData
import nova.android.upgradeservice.external.bean.UpgradeInfo

class SysUpgradeLoController {
    init {
        NRouter.getInstance().inject(this)
    }

    lateinit var upgradeApi: UpgradeApi

    private val logger = UpdateLogger("UpgradeLoController")

    fun upgradeFromHandy(
        upgradeData: UpgradeData?, source: Source,
        orderId: Long, listener: ResponseListener
    ) {

        upgrade(upgradeData, source, orderId, listener)
    }

    fun upgrade(
        upgradeData: UpgradeData?, source: Source, orderId: Long,
        listener: ResponseListener
    ) {
        // Null data is answered with invalidJson, and the UpgradeApi is never called.
        if (upgradeData == null) {
            val errReport = ResponseResult.invalidJson()
            listener.response(errReport)
            return
        }
        upgradeData.tasks?.forEach {
            // A source carried in the data overrides the parameter for every task. Download is
            // flagged only when that effective source isFromCloud; for example, with a null data
            // source and a cloud parameter, every task gets isNeedDownload true.
            it.orderSource = upgradeData.source ?: source
            it.orderId = orderId
            it.isNeedDownload = (upgradeData.source ?: source).isFromCloud()
        }
        // Null tasks and empty tasks both become null here, are answered with invalidParams "no
        // package", and the return inside run leaves upgrade.
        val upgradeInfo = upgradeData.tasks?.let {
            if (it.isEmpty()) {
                return@let null
            } else {
                return@let it
            }
        } ?: run {
            val errReport = ResponseResult.invalidParams("no package")
            listener.response(errReport)
            return
        }

        upgradeApi.upgrade(upgradeInfo, object : ResultCallBack<Boolean> {
            override fun onCallBack(data: Boolean?, statusCode: Short, errorDetail: String?) {
                // A null result and false are both reported as a generic error. statusCode and
                // errorDetail are dropped.
                val result = data?.let { r ->
                    if (r) {
                        ResponseResult.success()
                    } else {
                        ResponseResult.error()
                    }
                } ?: ResponseResult.error()
                listener.response(result)
            }
        })
    }

    fun upgrade(data: UpgradeInfo?, source: Source) {
        if (data == null) {
            logger.info("data is null")
            return
        }
        data.orderSource = source
        data.isNeedDownload = true
        // This path uses a fixed order id of -1 instead of a caller-supplied one.
        data.orderId = -1
        upgradeApi.upgrade(data, object : ResultCallBack<Boolean> {
            override fun onCallBack(data: Boolean?, statusCode: Short, errorDetail: String?) {
                // Comparing with true treats a null result as a failure.
                val result = if (data == true) {
                    "success"
                } else {
                    "failed, $statusCode, $errorDetail"
                }
                logger.info("upgrade $result")
            }
        })
    }
}
