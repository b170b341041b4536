/*
 * Lets callers read or replace the data channel service's DataChannelInfo, returning
 * ResponseResult success in both cases.
 */
package nova.android.datachannelcontroller

import nova.android.datachannelservice.external.api.DataChannelServiceApi
import nova.android.datachannelservice.external.bean.DataChannelInfo
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

class DataChannelController {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("DataChannelController")

    /**
     * Both methods read this without checks, so it must be set before either runs (init hands this
     * object to NRouter injection); an unset value throws UninitializedPropertyAccessException.
     */
    lateinit var dataChannelService: DataChannelServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun getDataChannelBaseUrl(): ResponseResult {
        return ResponseResult.success(dataChannelService.dataChannelInfo)
    }

    fun setDataChannelBaseUrl(info: DataChannelInfo): ResponseResult {
        dataChannelService.dataChannelInfo = info
        return ResponseResult.success()
    }
}
