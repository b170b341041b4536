package nova.android.reverseserverservice.internal.impl

import android.content.Context
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.localsessioncomponent.external.api.ILocalServerApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.reverseserverservice.external.api.ReverseServerApi
import nova.android.reverseserverservice.external.bean.ReverseServerInfo

class ReverseServerImpl : ReverseServerApi {
    private val logger = LoggerManager.getRunningLogger(this::class.java.simpleName)

    lateinit var serverApi: ILocalServerApi
    lateinit var sp: ISharedPreference
    private val keyReverseServer = "reverseServer"

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    override fun startServer(info: ReverseServerInfo,retry : Boolean): Boolean {
        if (info.host.isNullOrEmpty())
            throw NovaInvalidParamsException("invalid host")
        // Port 0 passes this check; only negative values fail.
        if (info.port < 0)
            throw NovaInvalidParamsException("invalid host")
        // With retry true a connect failure is only logged and the info is still saved, so it is
        // retried at next module start; with retry false the error reaches the caller and nothing
        // is saved.
        try {
            serverApi.startReverseServer(info.host!!, info.port, info.timeout, info.isEncrypt, retry, true)
        } catch (e: Exception) {
            if (!retry) {
                throw e
            }
            logger.error("start reverse server failed", e)
        }
        // The return value reports whether the info was saved, not whether the connection came up.
        return sp.saveJsonBean(keyReverseServer,info)
    }

    override fun stopServer(info : ReverseServerInfo?): Boolean {
        val stopped: Boolean
        if (info==null) {
            stopped = serverApi.stopReverseServer()
        } else {
            if (info.host.isNullOrEmpty())
                throw NovaInvalidParamsException("invalid host")
            if (info.port < 0)
                throw NovaInvalidParamsException("invalid host")
            stopped = serverApi.stopReverseServer(info.host!!, info.port)
        }
        // Saved info is removed only when the stop succeeded, so a failed stop keeps it for the
        // next start.
        if (stopped) {
            return sp.remove(keyReverseServer)
        }
        return false
    }

    override fun getServerInfo(): ReverseServerInfo? {
        return sp.getJsonBean(keyReverseServer, ReverseServerInfo::class.java)
    }
}
