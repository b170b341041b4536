/*
 * Handles outside requests to start and stop the play service, and keeps the player binder
 * connected. When the class is built, NRouter injects the three lateinit APIs. Only after that is
 * the connection object handed to playServiceApi, so the order of the two init calls matters. When
 * the service connects, the binding flag is set, the binder goes to playerApi, and one lazily
 * created ScreenCallbackImpl is registered. When it disconnects, the flag is cleared and, unless
 * the state checks say the service should stay down, the same service is started and bound again.
 * The test-service methods stop one service, pause up to two seconds on a private lock, and then
 * start the other.
 */
package nova.android.playlistcontroller

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import nova.android.commonlibrary.ServiceManager
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.configscreenservice.external.api.IAuthorization
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.playcomponent.IPlayerBinder
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.playlistcontroller.impl.ScreenCallbackImpl
import nova.android.playlistservice.external.api.PlayServiceManageApi
import nova.android.playlistservice.internal.util.RetryServiceUtil

class PlayServiceManagerController {

    /**
     * These three APIs are filled by NRouter injection in init, and reading one before that
     * throws.
     */
    lateinit var playServiceApi: PlayServiceManageApi

    lateinit var playerApi: IPlayerApi

    lateinit var authorApi : IAuthorization

    private val logger = LoggerManager.getRunningLogger("PlayServiceController")

    private val lock = Object()

    /**
     * This callback is created on the first connection and then reused, so every reconnect
     * registers the same instance.
     */
    private var screenCallbackImpl: ScreenCallbackImpl? = null
    private val playServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            logger.info("onServiceConnected: $name")
            playServiceApi.setBinding(true)
            playerApi.setPlayerBinder(IPlayerBinder.Stub.asInterface(service))
            logger.info("onServiceConnected: registerCallBack")
            if(screenCallbackImpl == null){
                screenCallbackImpl = ScreenCallbackImpl()
            }
            playerApi.registerCallBack(screenCallbackImpl!!)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            logger.error("onServiceDisconnected $name")
            playServiceApi.setBinding(false)
            // A restart is skipped for the test service when its state is off, and for the main
            // service when needStartPlayService is false. Any other class name always falls
            // through to a restart.
            if (name.className == "nova.priv.terminal.player.TestPlayService" && !playServiceApi.getPlayCoreTestServiceState() ||
                    name.className == "nova.priv.terminal.player.PlayService" && !playServiceApi.needStartPlayService()) {
                logger.info("onServiceDisconnected: not need restart")
                return
            }

            restartService(name, this)
        }

    }

    init {
        NRouter.getInstance().inject(this)
        playServiceApi.setPlayerConnection(playServiceConnection)
    }

    /**
     * The checks run in order: null name, then only the exact main service class name, then
     * authorization. Only when all three pass is startPlayerService(true) called, and its boolean
     * becomes success or error.
     */
    fun startService(name: String?): ResponseResult {
        if (name == null) {
            return ResponseResult.invalidParams("service name is empty")
        }
        if (name != "nova.priv.terminal.player.PlayService") {
            return ResponseResult.error(36.toShort(), "unsupported service: $name")
        }

        if (!authorApi.getAuthorizationState()) {
            logger.info("invalid authorization")
            return ResponseResult.error("invalid authorization")
        }

        return if (playServiceApi.startPlayerService(true)) {
            ResponseResult.success()
        } else {
            ResponseResult.error("start player service failed")
        }
    }

    /**
     * This uses the same name checks as startService, but there is no authorization check before
     * stopping.
     */
    fun stopService(name: String?): ResponseResult {
        if (name == null) {
            return ResponseResult.invalidParams("service name is empty")
        }
        if (name != "nova.priv.terminal.player.PlayService") {
            return ResponseResult.error(36.toShort(), "unsupported service: $name")
        }
        return if (playServiceApi.stopPlayerService(true)) {
            ResponseResult.success()
        } else {
            ResponseResult.error("stop player service failed")
        }
    }

    /**
     * Any exception, including an interruption during the wait, is only logged, so the caller gets
     * no sign of failure.
     */
    fun startPlayCoreTestService() {
        try {
            logger.info("startPlayCoreTestService")
            //停止TPS服务
            playServiceApi.stopPlayerService(true)
            // wait needs to hold the lock's monitor, which is why the synchronized block is here.
            // It returns after 2000 ms unless the lock is notified first.
            synchronized(lock) {
                //等待2s
                lock.wait(2000)
            }
            //开启playCore测试服务
            playServiceApi.startPlayCoreTestService()
        } catch (e : Exception) {
            logger.info("startPlayCoreTestService: $e")
        }
    }

    fun closePlayCoreTestService() {
        try {
            logger.info("closePlayCoreTestService")
            //停止playCore测试服务
            playServiceApi.stopPlayCoreTestService()
            synchronized(lock) {
                //等待2s
                lock.wait(2000)
            }
            //重新启动TPS服务
            playServiceApi.startPlayerService(true)
        } catch (e : Exception) {
            logger.info("closePlayCoreTestService: $e")
        }
    }

    /**
     * The service is started first and then bound. If bindService returns false, the same package,
     * class and connection are handed to RetryServiceUtil.
     */
    private fun restartService(name: ComponentName, conn: ServiceConnection) {
        ServiceManager.startService(BaseApplication.getAppContext(),
                name.packageName, name.className)
        //bind service, retry if binding fails
        if (!ServiceManager.bindService(BaseApplication.getAppContext(),
                        name.packageName, name.className, conn)) {
            RetryServiceUtil.getInstance().retryStartService(name.packageName, name.className, conn)
        }
    }
}
