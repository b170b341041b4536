/*
 * Opens a WebSocket registered under the name "test" to a given URL and, once the connection
 * succeeds, sends a login request carrying the device serial number, alias, product name and
 * software version. start stores the URL and passes a listener whose success callback runs
 * loginTestWs, which reuses that stored URL for the request. The resulting subscription is kept so
 * that stop can close the socket and dispose it. init hands the object to NRouter.inject, and the
 * lateinit API fields must be set before start runs, or reading them throws.
 */
package nova.android.websockettestservice.internal

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import nova.android.cloudcomponent.external.api.CloudLauncherApi
import nova.android.cloudcomponent.external.api.WebSocketRequestApi
import nova.android.cloudcomponent.external.bean.CloudRequestData
import nova.android.cloudcomponent.external.bean.VnnoxResponseData
import nova.android.cloudcomponent.external.contract.LauncherListener
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.toolscomponent.reflect.TypeBuilder
import nova.android.versioncomponent.external.api.IVersionApi
import nova.android.websockettestservice.internal.bean.LoginInfo

object WebSocketTester  {

    private val logger = LoggerManager.getRunningLogger("WebSocketTester")

    lateinit var clientApi: CloudLauncherApi

    lateinit var wsRequestApi: WebSocketRequestApi

    lateinit var systemInfoApi: ISystemKernelInfoApi

    lateinit var versionApi: IVersionApi

    lateinit var systemUserInfoApi: ISystemUserInfoApi

    /**
     * Set by start and passed to requestRx, so it stays null if loginTestWs runs before start.
     */
    private var baseUrl:String? =null

    /**
     * Holds the latest login subscription; each loginTestWs call overwrites it, so stop disposes
     * only the most recent one.
     */
    private var disposable: Disposable? = null

    init {
        //测试被动注入
        NRouter.getInstance().inject(this)
    }

    fun start(url:String){
        baseUrl = url
        clientApi.startWebSocket("test", url, null,object :LauncherListener{
            override fun onSuccess() {
                logger.debug("initTestWs , onConnected ")
                loginTestWs()
            }

            override fun onFailed() {
                logger.debug("onFailed")
            }
        })
    }

    fun stop(){
        // Uses the same "test" name that start registered the connection under.
        clientApi.stopWebSocket("test")
        disposable?.dispose()
    }

    fun loginTestWs(){

        val info  = LoginInfo()

        info.sn = systemInfoApi.sn
        info.aliasName = systemUserInfoApi.aliasName
        info.productName = systemInfoApi.productName
        info.version = versionApi.getSoftwareVersion()

        val data = CloudRequestData(
            API_LOGIN,
            null,
            "post",
            info)
        // Describes VnnoxResponseData<Any> as a parameterized type, since
        // VnnoxResponseData::class.java alone carries no type argument.
        val type = TypeBuilder
            .newInstance(VnnoxResponseData::class.java)
            .addTypeParam(Any::class.java)
            .build()

        // Results are delivered on DefaultPoolExecutor threads through a Scheduler wrapping it;
        // success logs the response's data and failure logs only the error message.
        disposable = wsRequestApi.requestRx<LoginInfo, VnnoxResponseData<Any>>(APP_TEST_TERMINAL, baseUrl,data, type )
            .observeOn(Schedulers.from(Executor { runnable ->
                DefaultPoolExecutor.getInstance().execute(
                    runnable
                )
            }))
            .subscribe(Consumer { data ->
                logger.debug("onSuccess: " + data.data)
            }, Consumer { e ->
                logger.debug("onError: " + e.message)
            })

    }

    /**
     * Request key and path that loginTestWs sends with the login request.
     */
    private const val APP_TEST_TERMINAL = "test_terminal"
    private const val API_LOGIN = "/api/terminal/login"

}
