/*
 * Starts, stops and records the desired state of PlayService and of a separate TestPlayService,
 * each addressed by package and class name. The ServiceConnection and the bound flag are supplied
 * from outside through setPlayerConnection and setBinding. The start methods need the connection
 * and throw NovaNullException without it. Both stop methods unbind only while the flag is set and
 * then clear it. Whether each service should run is kept in the injected ISharedPreference under
 * two keys, so init must run before any method that touches sp.
 */
package nova.android.playlistservice.internal.impl

import android.content.Context
import android.content.ServiceConnection

import nova.android.commonlibrary.ServiceManager
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaNullException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.playlistservice.external.api.PlayServiceManageApi
import nova.android.playlistservice.internal.util.RetryServiceUtil

class PlayServiceManageImpl : PlayServiceManageApi {
    /**
     * Injected by NRouter in init; any access before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sp: ISharedPreference
    private var playConnection: ServiceConnection? = null
    /**
     * Changed only by setBinding and reset to false by both stop methods; while it is true, the
     * start methods skip starting.
     */
    private var isBinderPlayer = false
    private val logger: IBaseLogger = LoggerManager.getRunningLogger(
        PlayServiceManageImpl::class.java.simpleName
    )

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    override fun needStartPlayService(): Boolean {
        // Defaults to true, so a device with no saved value treats the play service as needed.
        return sp.getBoolean(PLAY_SERVICE_STATE_KEY, true)
    }

    override fun savePlayServiceState(needStart: Boolean): Boolean {
        return sp.saveBoolean(PLAY_SERVICE_STATE_KEY, needStart)
    }

    @Throws(NovaNullException::class)
    override fun startPlayerService(isSaveToDb: Boolean): Boolean {
        if (playConnection == null) {
            throw NovaNullException("playConnection is null")
        }
        // If the player is already bound, nothing is started, but the state can still be saved as
        // true below.
        if (!isBinderPlayer) {
            logger.info("startPlayerService: try to start nova.priv.terminal.player.PlayService")
            RetryServiceUtil.getInstance()
                .retryStartService("nova.priv.terminal.screen", "nova.priv.terminal.player.PlayService", playConnection)
        } else {
            logger.info("startPlayerService: has bind player")
        }
        // When isSaveToDb is false, returns true without writing anything; otherwise returns the
        // result of the save.
        return if (isSaveToDb) {
            savePlayServiceState(true)
        } else true
    }

    override fun stopPlayerService(isSaveToDb: Boolean): Boolean {
        var ret = true
        // If the service is not running, nothing is saved, unbound or stopped and ret stays true,
        // but the bound flag is still cleared below.
        if (!ServiceManager.isServiceRunning(BaseApplication.getAppContext().applicationContext, "nova.priv.terminal.player.PlayService")) {
            logger.info("stopPlayerService: nova.priv.terminal.player.PlayService is not running")
        } else {
            logger.info("stopPlayerService: try to stop nova.priv.terminal.player.PlayService")
            // The "do not start" state is written before unbinding and stopping.
            if (isSaveToDb) {
                ret = savePlayServiceState(false)
            }
            if (isBinderPlayer) {
                ServiceManager.unbindService(BaseApplication.getAppContext(), playConnection)
            }
            ServiceManager.stopService(
                BaseApplication.getAppContext(),
                "nova.priv.terminal.screen",
                "nova.priv.terminal.player.PlayService"
            )
        }
        // Cleared on both branches, so after any stop call the next start attempts to start the
        // service again.
        isBinderPlayer = false
        return ret
    }

    override fun setPlayerConnection(connection: ServiceConnection) {
        playConnection = connection
    }

    override fun setBinding(isBinder: Boolean) {
        isBinderPlayer = isBinder
    }

    @Throws(NovaNullException::class)
    override fun startPlayCoreTestService() {
        if (playConnection == null) {
            throw NovaNullException("playConnection is null")
        }
        if (!isBinderPlayer) {
            logger.info("startPlayCoreTestService: try to start nova.priv.terminal.player.TestPlayService")
            RetryServiceUtil.getInstance()
                .retryStartService("nova.priv.terminal.player", "nova.priv.terminal.player.TestPlayService", playConnection)
            // The started state is recorded only when a start was attempted; if the player is
            // already bound, the stored state is left as it was.
            setPlayCoreTestServiceState(true)
        } else {
            logger.info("startPlayCoreTestService: has bind player")
        }
    }

    override fun stopPlayCoreTestService() {
        // The stored state is set to false first and unconditionally; unlike stopPlayerService,
        // there is no running check, so stopService is always requested.
        setPlayCoreTestServiceState(false)
        logger.info("stopPlayCoreTestService: try to stop nova.priv.terminal.player.TestPlayService")
        if (isBinderPlayer) {
            ServiceManager.unbindService(BaseApplication.getAppContext(), playConnection)
        }
        ServiceManager.stopService(
            BaseApplication.getAppContext(),
            "nova.priv.terminal.player",
            "nova.priv.terminal.player.TestPlayService"
        )
        isBinderPlayer = false
    }

    override fun setPlayCoreTestServiceState(state: Boolean) {
        logger.debug("setPlayCoreTestServiceState: $state")
        sp.saveBoolean(TEST_PLAY_SERVICE_STATE_KEY, state)
    }

    override fun getPlayCoreTestServiceState(): Boolean {
        // Defaults to false, so the test service counts as not started until a state has been
        // saved.
        val isStart = sp.getBoolean(TEST_PLAY_SERVICE_STATE_KEY, false)
        logger.debug("getPlayCoreTestServiceState: $isStart")
        return isStart
    }

    companion object {
        const val PLAY_SERVICE_STATE_KEY = "play_service_state"
        const val TEST_PLAY_SERVICE_STATE_KEY = "test_play_service_state"
    }
}
