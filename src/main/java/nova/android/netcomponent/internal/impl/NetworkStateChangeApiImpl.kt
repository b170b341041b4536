/*
 * Turns connectivity broadcasts into NetworkChangeListener calls. init registers a
 * NetworkStateChangeReceiver on the application context. Each matching intent reads the active
 * network from ConnectivityManager and passes it to the inherited dispatch, which reaches
 * listeners through the overridden two-argument dispatch.
 */
package nova.android.netcomponent.internal.impl

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

import nova.android.broadcastcomponent.receiver.ReceiverListener
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.dispatchcomponent.ImmediateListenerDispatcher
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.netcomponent.external.api.INetworkChangeApi
import nova.android.netcomponent.external.contract.NetworkChangeListener
import nova.android.netcomponent.internal.contract.NetworkStateChangeReceiver

/**
 * 监听网络状态广播，并把当前网络信息分发给已注册的监听者
 */
internal class NetworkStateChangeApiImpl : ImmediateListenerDispatcher<NetworkChangeListener, NetworkInfo?>(),
    INetworkChangeApi {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("NetworkStateChangeApiImpl")

    private var receiver: NetworkStateChangeReceiver? = null

    override fun init(context: Context) {
        logger.info("init")
        val appContext = BaseApplication.getAppContext()
        receiver = NetworkStateChangeReceiver(appContext)
        receiver?.registerReceiver(object : ReceiverListener {
            override fun onReceive(receiverContext: Context?, intent: Intent) {
                val action = intent.action
                // Only actions listed by the receiver's getAction pass, so any other intent
                // reaching this listener is ignored.
                if (!action.isNullOrEmpty() && receiver?.getAction()?.contains(action) == true) {
                    // This uses the context passed to init, captured by the listener, while the
                    // receiver itself was registered with the application context.
                    val connectMgr =
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    dispatch(connectMgr?.activeNetworkInfo, true)
                }
            }
        })
    }

    override fun addNetworkChangeListener(listener: NetworkChangeListener) {
        add(listener)
    }

    override fun removeNetworkChangeListener(listener: NetworkChangeListener) {
        remove(listener)
    }

    /**
     * There are three outcomes: a CONNECTED state calls onConnected, and any other state with
     * isAvailable true only logs. A null info or an unavailable network calls onDisconnected.
     */
    override fun dispatch(data: NetworkInfo?, listener: NetworkChangeListener) {
        logger.info("network changed: $data")
        if (data?.state == NetworkInfo.State.CONNECTED) {
            listener.onConnected(data)
        } else if (data?.isAvailable == true) {
            logger.info("other status")
        } else {
            listener.onDisconnected()
        }
    }
}
