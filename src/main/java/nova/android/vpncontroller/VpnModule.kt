/*
 * Router module that restores a saved vpn connection on creation. It injects VpnApi, reads the
 * saved info and sends it again only when its task action is VPN_CONNECT. The result is only
 * logged and nothing is retried.
 */
package nova.android.vpncontroller

import nova.android.commonlibrary.ResultCallBack
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.vpnservice.external.api.VpnApi

/**
 * vpn 模块，创建时恢复 vpn 连接
 */
class VpnModule : BaseModule() {

    lateinit var vpnApi: VpnApi

    private val logger = LoggerManager.getRunningLogger("VpnModule")

    internal val logStartVpnFailed = "start vpn failed"

    override fun onCreate() {
        logger.info("onCreate")
        //恢复连接
        NRouter.getInstance().inject(this@VpnModule)
        // Injection must come first, since the lateinit vpnApi is unset until then.
        vpnApi.getVpnInfo()?.let {
            // Any other action, or no saved info, skips the restore.
            if (it.taskAction == "VPN_CONNECT") it else null
        }?.run {
            try {//恢复连接
                vpnApi.setVpnInfo(this, object : ResultCallBack<String> {
                    override fun onCallBack(
                        data: String?,
                        statusCode: Short,
                        errorDetail: String?
                    ) {
                        logger.info("connect vpn ${
                            if (statusCode == 0.toShort()) "success, $data" else "failed, $statusCode, $errorDetail" 
                        }")
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                logger.error(logStartVpnFailed, e)
            }
        }
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
