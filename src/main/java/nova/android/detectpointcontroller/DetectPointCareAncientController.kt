/*
 * Fetches the detect-point policy from the cloud care service and applies it. A sync notice that
 * does not come from the server posts a SyncInformation holding one SyncData(5, 1, last update
 * time) to SYNC_PATH. On success, every returned entry with SyncType 5 and SyncParam 1 has its
 * Datestamp stored, and its SyncContent is parsed as a DetectPointPolicy, set and started. Both
 * lateinit services are filled by NRouter injection in init.
 */
package nova.android.detectpointcontroller

import nova.android.careservice.external.bean.SyncData
import nova.android.careservice.external.bean.SyncInformation
import nova.android.cloudcomponent.external.api.ICareRequestApi
import nova.android.commonlibrary.ResultListener
import nova.android.detectledpoint.external.api.IDetectPointServiceApi
import nova.android.detectledpoint.external.bean.DetectPointPolicy
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.toolscomponent.JsonUtil

class DetectPointCareAncientController {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("DetectPointCareAncientController")

    lateinit var mDetectPointService: IDetectPointServiceApi


    lateinit var careRequestApi: ICareRequestApi

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 收到探测点信息同步信息
     * @param isServerSync 是否由服务端下发的同步
     */
    fun onReceivedDetectPointSyncInfo(isServerSync: Boolean, sn: String) {
        // A sync sent by the server triggers no request here.
        if (!isServerSync) {
            // The 5 and 1 sent here are the same type and param pair that the success handler
            // filters on.
            updateDetectPointPolicy(sn, SyncData(5, 1, mDetectPointService.getUpdatedTime()))
        }
    }

    /**
     * 更新探测点策略
     */
    private fun updateDetectPointPolicy(sn: String, syncData: SyncData) {
        careRequestApi.requestAsync(
                SYNC_PATH,
                "post",
                SyncInformation(sn, listOf(syncData)),
                object : ResultListener<SyncInformation> {
                    override fun onSuccess(data: SyncInformation?) {
                        mLogger.info("updateDetectPointPolicy: success ,data = ${JsonUtil.toJsonString(data)}")
                        // A null response or an empty SyncDatas list leaves the stored time and
                        // policy unchanged.
                        data?.SyncDatas?.takeIf { it.isNotEmpty() }
                                ?.forEach {
                                    if (it.SyncType == 5
                                            && it.SyncParam == 1) {
                                        // A missing Datestamp is stored as "0".
                                        mDetectPointService.setUpdateTime(it.Datestamp ?: "0")
                                        val detectPointPolicy = JsonUtil.fromJson(it.SyncContent, DetectPointPolicy::class.java)
                                        mDetectPointService.setPolicy(detectPointPolicy)
                                        mDetectPointService.startPolicy()
                                    }
                                }
                    }

                    // Failure is only logged, and the stored update time and policy stay as they
                    // were.
                    override fun onError(errorCode: Int, errorDetail: String?) {
                        mLogger.error("updateDetectPointPolicy: errorCode = $errorCode, errorDetail = $errorDetail")
                    }
                }
        )
    }

    companion object {
        const val SYNC_PATH = "api/syncInfo/index"
    }
}
