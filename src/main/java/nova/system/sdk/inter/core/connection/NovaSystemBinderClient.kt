package nova.system.sdk.inter.core.connection

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.RemoteException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import nova.system.sdk.inter.core.INovaSystem
import nova.system.sdk.inter.core.NovaSystemCallbackImpl
import nova.system.sdk.inter.core.NovaSystemManager
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.system.sdk.inter.core.basecomponent.thread.AbstractNamedRunnable
import nova.system.sdk.inter.core.basecomponent.thread.CoreThreadPoolExecutor

/**
 * The SDK's binder connection to the device's system service. On connect it registers the
 * callback through which replies come back and tells the listeners; when the service goes away it
 * tells them and binds again every 2 s.
 */
class NovaSystemBinderClient {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("NovaSystemBinderClient")

    @Volatile
    private var server: INovaSystem? = null

    private val listeners = ConcurrentHashMap<String, MutableList<IConnectionStatusListener>>()

    /**
     * Both this and onServiceDisconnected lead to onDisconnected, which returns at once when
     * server is already null.
     */
    private val deathRecipient = IBinder.DeathRecipient { onDisconnected(null) }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            logger.info("onServiceConnected: name = $name")
            if (service == null) {
                // A null binder counts as a failed bind and is retried after RE_CONNECT_TIME.
                connectHandler.sendEmptyMessageDelayed(MSG_CONNECT, RE_CONNECT_TIME)
                return
            }
            setBinder(service)
            // The app's own ServiceConnection from the builder is told after setBinder, even when
            // registration failed.
            NovaSystemManager.builder.serviceConnection?.onServiceConnected(name, service)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            logger.info("onServiceDisconnected: name = $name")
            onDisconnected(name)
        }
    }

    private val handlerThread = HandlerThread("nova_system_binder").apply { start() }

    /**
     * All bind attempts run as messages on handlerThread, one after another.
     */
    private val connectHandler by lazy {
        object : Handler(handlerThread.looper) {
            override fun handleMessage(msg: Message) {
                // Retries every 2 s while bind() fails, e.g. while the builder's context is unset.
                if (msg.what == MSG_CONNECT && !bind()) {
                    sendEmptyMessageDelayed(MSG_CONNECT, RE_CONNECT_TIME)
                }
            }
        }
    }

    val isConnected: Boolean
        get() = server != null

    /**
     * Binds the service; the binding completes asynchronously.
     */
    fun connect() {
        connectHandler.sendEmptyMessage(MSG_CONNECT)
    }

    private fun bind(): Boolean {
        // Already connected counts as success, which ends the retry loop.
        if (server != null) {
            return true
        }
        try {
            val context = NovaSystemManager.builder.context
            if (context == null) {
                logger.info("connect: context is null, please set it in ParamBuilder")
                return false
            }
            val intent = Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE)
            // True only means the bind was accepted; the binder comes later in onServiceConnected.
            return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            logger.error("connect: exception = ", e)
        }
        return false
    }

    /**
     * Takes the service's binder, registers the callback and tells the listeners.
     */
    fun setBinder(binder: IBinder) {
        val service = INovaSystem.Stub.asInterface(binder)
        try {
            // If linking or registering throws, server stays null, isConnected stays false and a
            // bind is retried in 2 s.
            binder.linkToDeath(deathRecipient, 0)
            service.registerCallback(
                NovaSystemCallbackImpl(),
                NovaSystemManager.builder.context?.packageName,
                NovaSystemManager.builder.moduleConfigs
            )
        } catch (e: RemoteException) {
            logger.error("setBinder: ", e)
            connectHandler.sendEmptyMessageDelayed(MSG_CONNECT, RE_CONNECT_TIME)
            return
        }
        // Set only after registerCallback succeeded, so requests go to a service that already
        // holds the callback.
        server = service
        notifyListeners(true)
    }

    private fun onDisconnected(name: ComponentName?) {
        val old = server ?: return
        // Cleared first so a second notice of the same loss returns early above.
        server = null
        try {
            // The binder may already be dead; a failed unlink is only logged.
            old.asBinder().unlinkToDeath(deathRecipient, 0)
        } catch (e: Exception) {
            logger.debug("unlinkToDeath: ${e.message}")
        }
        notifyListeners(false)
        NovaSystemManager.builder.serviceConnection?.onServiceDisconnected(name)
        connectHandler.sendEmptyMessageDelayed(MSG_CONNECT, RE_CONNECT_TIME)
    }

    private fun notifyListeners(connected: Boolean) {
        // Listeners run on the pool, so a slow listener holds up neither the binder thread nor
        // reconnection.
        CoreThreadPoolExecutor.getInstance()
            .executeWithName(object : AbstractNamedRunnable("service_connect") {
                override fun execute() {
                    // A listener added twice, or under two keys, is called twice.
                    listeners.values.flatten().forEach {
                        if (connected) it.connected() else it.disconnect()
                    }
                }
            })
    }

    /**
     * Listeners are kept under the client's key (its package name); each is told.
     */
    fun addConnectStatusListener(key: String, listener: IConnectionStatusListener) {
        // getOrPut on the concurrent map plus CopyOnWriteArrayList lets listeners be added while
        // others are being notified.
        listeners.getOrPut(key) { CopyOnWriteArrayList() }.add(listener)
    }

    /**
     * NovaNullException while not connected; a RemoteException from a dead binder passes to the
     * caller.
     */
    @Throws(NovaNullException::class, RemoteException::class)
    fun asyncRequest(pid: Int, code: Int, request: ByteArray) {
        (server ?: throw NovaNullException("the system service is not connected"))
            .asyncRequest(pid, code, request)
    }

    @Throws(NovaNullException::class, RemoteException::class)
    fun asyncThreeGenerationRequest(pid: Int, request: ByteArray) {
        (server ?: throw NovaNullException("the system service is not connected"))
            .asyncThreeGenerationRequest(pid, request)
    }

    companion object {
        const val SERVICE_ACTION = "nova.system.action.NOVA_SYSTEM_SERVICE"

        const val SERVICE_PACKAGE = "nova.system"

        /**
         * Milliseconds between bind attempts.
         */
        private const val RE_CONNECT_TIME = 2000L

        private const val MSG_CONNECT = 0
    }
}
