/*
 * Implements the local session API by handing session source updates and liveness checks to
 * LocalControllerManager, keyed by channel tag; init only writes a log line.
 */
package nova.android.localsessioncomponent.internal.impl

import android.content.Context

import nova.android.commonlibrary.bean.Source
import nova.android.localsessioncomponent.external.api.ILocalSessionApi
import nova.android.localsessioncomponent.internal.LocalControllerManager
import nova.android.loggercomponent.logger.LoggerManager

internal class LocalSessionApiImpl:ILocalSessionApi {

    private val logger= LoggerManager.getRunningLogger("LocalSessionApiImpl")
    override fun init(context: Context) {
        logger.info("init")
    }

    override fun setSessionSource(channelTag: String, source: Source?) {
        LocalControllerManager.setSessionSource(channelTag,source)
    }


    /**
     * 判断连接session是否存在且已连接
     */
    override fun isSessionAlive(channelTag: String): Boolean {
        val tcpSession = LocalControllerManager.getSession(channelTag)
        // A missing session gives false, because only an exact true passes the comparison.
        return tcpSession?.isConnected()==true
    }
}
