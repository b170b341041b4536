/*
 * Implements the network provider. It finds how a TCP peer is reached by matching the peer's IP
 * against the ARP table, and it reports the device's network type through NetworkUtil.
 */
package nova.android.netmangerservice.internal.impl

import android.content.Context

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.exceptioncomponent.NovaException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.netmangerservice.external.api.INetWorkApi
import nova.android.toolscomponent.NetworkUtil

class NetworkImpl: INetWorkApi {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("TCPNetworkManager")

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    /**
     * 获取当前的tcp连接方式
     */
    override fun getTcpConnectedType(
        channelTag: String
    ): Int {
        val netArpList = NetworkUtil.getNetArpList()
        // Throws NovaException when the ARP list is null or empty.
        if (netArpList?.isEmpty() != false) {
            throw NovaException(1,  "arp list is null")
        }

        mLogger.info("getTcpConnectionNetworkType address is $channelTag")

        val lastIndex = channelTag.indexOf(":")
        val loginIP = channelTag.substring(0, lastIndex)
        return TCPNetworkManager.getTcpConnectedType(netArpList, loginIP)
    }

    override fun getNetWorkType(): Int {
        // Uses the application context taken from BaseApplication.
        val context = BaseApplication.getAppContext().applicationContext
        return NetworkUtil.getNetWorkType(context)
    }
}
