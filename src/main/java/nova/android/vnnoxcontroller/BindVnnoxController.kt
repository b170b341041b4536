/*
 * Binds and unbinds this device through the injected VnnoxServiceApi. bindVnnox validates the
 * config, stops the data channel and calls bind. On success it replies, starts the cloud emergency
 * channel, notifies the backup manager and stops the data channel again; on error it restarts the
 * data channel with start(1) and replies with the error. unBind replies success first, then
 * unbinds and stops the emergency channel. The three API fields are filled by NRouter injection in
 * init, so they must be resolvable when the controller is constructed.
 */
package nova.android.vnnoxcontroller

import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.SystemBackupManager
import nova.android.commonlibrary.bean.Source
import nova.android.datachannelservice.external.api.DataChannelServiceApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.syssettingcomponent.external.api.ISysSettingCloudApi
import nova.android.vnnoxservice.external.api.VnnoxServiceApi
import nova.android.vnnoxservice.external.bean.BindConfig
import nova.android.vnnoxservice.external.bean.BindInfo

class BindVnnoxController {
    lateinit var serviceApi: VnnoxServiceApi
    lateinit var cloudApi: ISysSettingCloudApi
    lateinit var dataChannelService: DataChannelServiceApi
    private val logger = LoggerManager.getRunningLogger(this::class.java.simpleName)


    /**
     * Fills the lateinit fields; touching one that was not injected throws
     * UninitializedPropertyAccessException.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    fun bindVnnox(bindConfig: BindConfig?, listener: ResponseListener, source: Source) {
        // A missing config is answered as invalid JSON, while missing or empty fields below are
        // answered as invalid params.
        if (bindConfig == null) {
            listener.response(ResponseResult.invalidJson())
            return
        }

        val data = bindConfig.data
        val baseUrl = bindConfig.baseUrl
        val userName = bindConfig.username
        val pwd = bindConfig.password

        if (baseUrl.isNullOrEmpty() || userName.isNullOrEmpty() || pwd.isNullOrEmpty() || data == null) {
            listener.response(ResponseResult.invalidParams())
            return
        }

        // Only the first player in the list is bound; any further entries are ignored.
        val playerList = data.playerList
        if (playerList.isNullOrEmpty()) {
            listener.response(ResponseResult.invalidParams())
            return
        }

        val playerName = playerList[0].name
        val token = data.token
        val identifier = playerList[0].identifier

        if (token.isNullOrEmpty() || playerName.isNullOrEmpty() || identifier.isNullOrEmpty()) {
            listener.response(ResponseResult.invalidParams())
            return
        }
        // The data channel is stopped before binding, is stopped again after success, and is
        // restarted only on the error path.
        dataChannelService.stop()
        serviceApi.bind(
            BindInfo(
                baseUrl,
                userName,
                pwd,
                token,
                playerName,
                identifier,
                source
            ), object : ResultListener<BindInfo> {
                override fun onSuccess(it: BindInfo?) {
                    // The identifier returned by the service is written into the first player, so
                    // the success response carries it back inside data; a null result stores null.
                    playerList[0].playerIdentifier = it?.playerIdentifier
                    // The reply is sent before the emergency channel starts, so a failure there
                    // does not change the answer the caller gets.
                    listener.response(ResponseResult.success(data))
                    logger.info("bind success")
                    try {

                        // Any exception from the cloud API is caught and logged as a failure, so
                        // the backup notify and data channel stop below still run.
                        if (cloudApi.startCloudEmergency()) {
                            logger.info("start emergency channel successfully")
                        } else {
                            logger.info("start emergency channel failed")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        logger.info("start emergency channel failed")
                    }
                    SystemBackupManager.backupNotify(0)
                    dataChannelService.stop()
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    dataChannelService.start(1)
                    // The Int code is narrowed with toShort, so for example 70000 arrives as 4464.
                    listener.response(ResponseResult.error(errorCode.toShort(), errorDetail))
                }
            }
        )
    }

    /**
     * Wraps whatever locally stored bind info the service returns as a success result.
     */
    fun isBound(): ResponseResult {
        return ResponseResult.success(serviceApi.getBoundInfoFromLocal())
    }

    fun unBind(listener: ResponseListener) {
        // Success is answered before unBind runs, so later failures are only logged.
        listener.response(ResponseResult.success())
        serviceApi.unBind()
        try {
            if (cloudApi.stopCloudEmergency()) {
                logger.info("stop emergency channel successfully")
            } else {
                logger.info("stop emergency channel failed")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logger.info("stop emergency channel failed")
        }
        SystemBackupManager.backupNotify(0)
    }
}
