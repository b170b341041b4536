/*
 * Exposes token start, stop and fetch, and per-app cloud info, by forwarding each call unchanged
 * to TokenManager or CloudRequestManager. The class keeps no state of its own, and init only logs.
 */
package nova.android.cloudcomponent.internal.impl

import android.content.Context

import nova.android.cloudcomponent.external.api.InnerCloudApi
import nova.android.cloudcomponent.external.contract.CloudInfo
import nova.android.cloudcomponent.external.contract.LauncherListener
import nova.android.cloudcomponent.internal.command.CloudRequestManager
import nova.android.cloudcomponent.internal.token.TokenManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

class InnerCloudApiImpl: InnerCloudApi {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("TokenApiImpl")

    override fun init(context: Context) {
        logger.info("init")
    }

    override fun startToken(token: String, username: String, password: String) {
        TokenManager.start(token, username, password)
    }

    override fun stopToken() {
        TokenManager.stop()
    }

    /**
     * Blocks the calling thread until TokenManager returns, can throw InterruptedException as
     * declared, and passes its nullable result through unchanged.
     */
    @Throws(InterruptedException::class)
    override fun blockingGetNewToken(
        url: String,
        username: String,
        password: String
    ): String? {
        return TokenManager.blockingGetNewToken(url, username, password)
    }

    /**
     * A null cloudInfo or listener is forwarded as is, and CloudRequestManager decides what it
     * means.
     */
    override fun updateCloudInfo(
        app: String,
        cloudInfo: CloudInfo?,
        listener: LauncherListener?
    ) {
        CloudRequestManager.updateCloudInfo(app, cloudInfo, listener)
    }

    override fun getCloudInfo(app: String): CloudInfo? {
        return CloudRequestManager.getCloudInfo(app)
    }

}
