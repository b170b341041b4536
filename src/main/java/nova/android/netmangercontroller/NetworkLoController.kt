/*
 * Wraps network-type queries from the injected INetWorkApi into success ResponseResults. It
 * returns the current network type as a NetworkTypeInfo, and the TCP connection type for a given
 * channel tag as a TCPNetworkTypeInfo.
 */
package nova.android.netmangercontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.netmangerservice.external.api.INetWorkApi
import nova.android.netmangerservice.external.bean.NetworkTypeInfo
import nova.android.netmangerservice.external.bean.TCPNetworkTypeInfo

class NetworkLoController {
    lateinit var netWorkApi: INetWorkApi

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("NetworkLoController")

    init {
        NRouter.getInstance().inject(this)
    }

    fun getNetworkType(): ResponseResult {
        // The raw integer is logged and wrapped without checks, so any value the service returns
        // is reported as it is.
        val currentNetWorkType: Int = netWorkApi.getNetWorkType()
        mLogger.info("current network type is $currentNetWorkType")
        val responseYoKo = NetworkTypeInfo(currentNetWorkType)
        return ResponseResult.success(
            responseYoKo
        )
    }

    fun getTcpConnectionType(channelTag: String): ResponseResult {
        val responseYoKo = TCPNetworkTypeInfo()
        // The channel tag selects which TCP channel is queried. The type is assigned after
        // construction rather than passed to the constructor.
        responseYoKo.networkType = netWorkApi.getTcpConnectedType(channelTag)
        return ResponseResult.success(
            responseYoKo
        )
    }
}
