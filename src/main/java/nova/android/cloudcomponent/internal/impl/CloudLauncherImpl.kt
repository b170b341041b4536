/*
 * Manages websocket channels keyed by app and url in the shared CloudManager.channels list, so
 * several apps can share one connection per url. init must run first, because NRouter injection
 * fills clientApi, which the start and stop methods use. Starting either reuses a connection
 * already open on that url or records the channel and asks clientApi to connect, with one
 * CloudListener cached per url. Stopping removes an app's channels and closes a socket only when
 * no other app is left on that url. Each method here locks the channel list while it reads or
 * changes it.
 */
package nova.android.cloudcomponent.internal.impl

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import nova.android.cloudcomponent.external.api.CloudLauncherApi
import nova.android.cloudcomponent.external.contract.CloudServerInjector
import nova.android.cloudcomponent.external.contract.LauncherListener
import nova.android.cloudcomponent.internal.contract.ChannelInfo
import nova.android.cloudcomponent.internal.contract.CloudListener
import nova.android.cloudcomponent.internal.contract.CloudManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleannotation.Autowired
import nova.android.netcomponent.external.api.IWebSocketClientApi

class CloudLauncherImpl : CloudLauncherApi {

    override fun init(context: Context) {
        logger.info("updateRequestContext")
        // clientApi is lateinit, so calling startWebSocket or stopWebSocket before this injection
        // throws UninitializedPropertyAccessException.
        NRouter.getInstance().inject(this)
    }

    private val logger: IBaseLogger =
        LoggerManager.getRunningLogger("CloudLauncherImpl")

    /**
     * One CloudListener per url, reused when the same url is started again; this class never
     * removes entries.
     */
    private val listeners: ConcurrentHashMap<String, CloudListener> = ConcurrentHashMap()


    override fun startWebSocket(
        app: String,
        url: String,
        kickUrl: String?,
        listener: LauncherListener?
    ) {
        logger.info("start $app: $url, kick url: $kickUrl")
        val clients = CloudManager.channels
        synchronized(clients) {
            // An open connection to this url already exists: just register the channel
            val usingChannel = clients.any { it.url == url && it.isOpen }
            if (usingChannel) {
                // If the app already has this channel, only its listener is swapped; otherwise a
                // new ChannelInfo is added with true as its last argument. Either way the caller
                // is told of success at once, without contacting clientApi.
                val match = clients.firstOrNull { it.app == app && it.url == url }
                if (null == match) clients.add(ChannelInfo(app, url, listener, true))
                else {
                    match.listener = listener
                }
                listener?.onSuccess()
                return
            }
            // No open connection yet, so the channel is recorded or its listener replaced before
            // the socket starts. For example, app A on a closed url U adds (A, U) and then starts
            // U.
            val match = clients.firstOrNull { it.app == app && it.url == url }
            if (null == match) clients.add(ChannelInfo(app, url, listener))
            else {
                match.listener = listener
            }
            // The cached CloudListener for a url is built with the app that first started that url
            // and is kept for later apps.
            clientApi.start(
                url,
                timeOut,
                listeners[url] ?: CloudListener(app, url, clientApi).also { listeners[url] = it })
        }
    }

    override fun setInjector(injector: CloudServerInjector) {
        CloudManager.injector = injector
    }

    /**
     * A null url stops all of the app's channels.
     */
    override fun stopWebSocket(app: String, url: String?) {
        val clients = CloudManager.channels
        synchronized(clients) {
            logger.info("try stop $app: $url")
            val iterator = clients.iterator()
            var have = false
            while (iterator.hasNext()) {
                val temp = iterator.next()
                if (temp.app == app) {
                    if (null == url || temp.url == url) {
                        iterator.remove()
                        // Keep the connection while another app still uses the same url
                        val usedByOtherApp = clients.any { it.url == temp.url && it.app != temp.app }
                        // The check runs after the removal. With apps A and B on url U, stopping A
                        // leaves B's entry, so U stays open; stopping B next finds no other app
                        // and stops U.
                        if (usedByOtherApp) logger.info("other app is usi1ng url(${temp.url})")
                        else {
                            clientApi.stop(temp.url)
                            logger.info("remove and stop url(${temp.url})")
                        }
                        have = true
                    }
                }
            }
            // have only records whether any channel matched, for this log line.
            if (!have) logger.info("$app have no channel $url")

        }

    }

    override fun isWebSocketAlive(app: String, url: String?): Boolean {
        val clients = CloudManager.channels
        synchronized(clients) {
            // With a null or empty url, any bound and open channel of the app counts; otherwise
            // the url must match as well.
            return if (url.isNullOrEmpty()) clients.any { it.app == app && it.isBound && it.isOpen }
            else clients.any { it.app == app && it.url == url && it.isBound && it.isOpen }
        }
    }

    @Autowired
    lateinit var clientApi: IWebSocketClientApi
    /**
     * Connection timeout in milliseconds (15 seconds), passed to clientApi.start.
     */
    private val timeOut: Long = 15 * 1000L
}
