/*
 * Wraps the injected LoRa service's master status and sync configuration in ResponseResult values.
 * NRouter fills the service field during construction.
 */
package nova.android.loracontrollers

import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.loraservice.external.api.ILoraServiceApi
import nova.android.loraservice.external.bean.LoraSyncInfoBean
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

/**
 * 配置上传6300
 */
class LoraController {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("LoraController")

    @Autowired
    lateinit var mLoraServiceApi: ILoraServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    /*
    * 获取master的状态
    * */
    fun loraInfo(): ResponseResult {
        return ResponseResult.success(mLoraServiceApi.loraInfo())
    }


    /*
    * 下发master的配置
    * */
    fun setLoraSyncConfig(loraSyncInfoBean: LoraSyncInfoBean?, source: Source): ResponseResult {
        // Success is returned whenever this call returns; a null bean is passed on unchanged and
        // any thrown exception reaches the caller.
        mLoraServiceApi.setLoraSyncInfo(loraSyncInfoBean, source)
        return ResponseResult.success()
    }

    /*
    * 获取配置
    * */
    fun getLoraSyncConfig(): ResponseResult {
        mLogger.debug("P1：getLoraSyncConfig")
        val loraSyncInfoBean = mLoraServiceApi.getLoraSyncInfo()
        // Falls back to a default-constructed bean when the service has none, so the payload is
        // never null.
        return ResponseResult.success(loraSyncInfoBean ?: LoraSyncInfoBean())
    }
}
