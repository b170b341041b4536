/*
 * Implements CareServiceApi mostly by delegating to CareManager and AncientManager, with a few
 * extra steps of its own. init must run first, because it fills the injected preference store and
 * then moves legacy keys into one saved BindInfo that the other methods read through CareManager.
 * start schedules a shared CareRetryTask only when bind info exists, and unBind cancels that task.
 * isBound asks the server whether the saved user is still registered and falls back to the local
 * record on most errors. getServerNodes fetches the node list from a fixed server.
 */
package nova.android.careservice.internal.impl

import android.content.Context
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import nova.android.careservice.external.api.CareServiceApi
import nova.android.careservice.external.bean.BindInfo
import nova.android.careservice.external.bean.CareConfig
import nova.android.careservice.external.bean.CareHeartBeatResult
import nova.android.careservice.external.bean.CareServerUrl
import nova.android.careservice.external.contract.CareStatusListener
import nova.android.careservice.external.contract.ICareInjector
import nova.android.careservice.internal.bean.ScreenInfoResult
import nova.android.careservice.internal.contract.AncientManager
import nova.android.careservice.internal.contract.CareManager
import nova.android.careservice.internal.contract.CareRetryTask
import nova.android.cloudcomponent.external.bean.CareResponseData
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaBaseException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.networkcomponent.http.HttpRequest
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

class CareServiceImpl : CareServiceApi {

    internal val logger: IBaseLogger = LoggerManager.getRunningLogger("CareServiceImpl")

    private val httpRequestApi by lazy { HttpRequest() }
    /**
     * Base address for getServerNodes; requestAsync combines it with PATH_SERVER_NODE.
     */
    private val careNodeServer = "http://nodes.service.example/"
    private val PATH_SERVER_NODE = "api/service/nodes"
    /**
     * Legacy preference keys; convertDataBase merges their values into one BindInfo stored under
     * keyBindInfo.
     */
    private val keyOldName = "careUsername"
    private val keyOldUrl = "careServerUrl"
    private val keyBindInfo = "careBindInfo"

    /**
     * Created once by start and reused, so repeated start calls schedule the same instance; unBind
     * cancels it.
     */
    private var retryTask: CareRetryTask? = null

    /**
     * Read by convertDataBase right after NRouter.getInstance().inject(this), so that injection
     * must fill it; reading a lateinit before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sp: ISharedPreference

    override fun init(context: Context) {
        logger.info("init")
        // Must come before convertDataBase, which uses sp.
        NRouter.getInstance().inject(this)
        convertDataBase()
    }

    override fun setInjector(injector: ICareInjector?) {
        CareManager.setCareInjector(injector)
    }

    override fun start() {
        CareManager.getBindInfo()?.let {
            // Lazily created so that cancelTask in unBind targets the same task that was
            // scheduled.
            if (retryTask == null) retryTask = CareRetryTask()
            retryTask?.apply {
                // A zero-second delay runs the retry task as soon as the executor can.
                ScheduleTimerExecutor.schedule(this, 0, TimeUnit.SECONDS)
            }
        } ?: let {
            // With no bind info the saved status becomes 2, which getBoundInfoFromLocal reports as
            // not bound because only 1 maps to true.
            CareManager.updateSavedBoundStatus(2)
        }
    }

    override fun bind(bindInfo: BindInfo, listener: ResultListener<Any>) {
        CareManager.start(bindInfo, true, listener)
    }

    override fun getBoundInfo(): BindInfo? {
        return CareManager.getBindInfo()
    }

    override fun getServerNodes(language: String, listener: ResultListener<List<CareServerUrl>>) {
        httpRequestApi.requestAsync(careNodeServer, PATH_SERVER_NODE, "post", null, mapOf("lang" to language),
                object : nova.android.networkcomponent.http.ResultListener<CareResponseData<List<CareServerUrl>>> {
                    override fun onSuccess(t: CareResponseData<List<CareServerUrl>>?) {
                        // A null response gives the caller null rather than an empty list.
                        listener.onSuccess(t?.data)
                    }

                    override fun onError(errorCode: Int, errorDetail: String?) {
                        listener.onError(errorCode, errorDetail)
                    }
                })
    }

    override fun unBind() {
        // Cancels the scheduled task before CareManager clears the binding.
        ScheduleTimerExecutor.cancelTask(retryTask, true)
        CareManager.unBind()
    }

    override fun isBound(listener: ResultCallBack<Boolean>) {
        // The server URL comes from the "care" cloud info when that URL is non-empty; otherwise
        // the saved bind URL goes through createHttpUrl. If neither yields a non-empty string, the
        // caller gets false.
        CareManager.getBindInfo()?.let { bindInfo ->
            (CareManager.innerCloudApi.getCloudInfo("care")?.url.takeIf { !it.isNullOrEmpty() }
                    ?: CareManager.getBindInfo()?.url?.takeIf { !it.isEmpty() }?.let { CareManager.createHttpUrl(it) })?.takeIf { !it.isNullOrEmpty() }?.let { careServerUrl ->
                val username = bindInfo.username
                // Fetches the MAC from the server first, then uses it to request the screen list,
                // so both calls hit the same careServerUrl.
                CareManager.getMac(careServerUrl)
                        .flatMap { mac ->
                            CareManager.getScreenInfo(mac, careServerUrl)
                        }
                        /**
                         * 异步线程池
                         */
                        .observeOn(Schedulers.from(Executor { command -> DefaultPoolExecutor.getInstance().execute({ command.run() }) }))
                        .subscribe(object : SingleObserver<List<ScreenInfoResult>> {

                            // Captured in onSubscribe and disposed after the single result or
                            // error is delivered.
                            var disposable: Disposable? = null

                            override fun onSuccess(t: List<ScreenInfoResult>) {
                                // True only if at least one entry is registered for the saved
                                // username; an empty list gives false.
                                val result = t.any { it.IsRegisted && it.User == username }
                                listener.onCallBack(result)
                                disposable?.dispose()
                            }

                            override fun onSubscribe(d: Disposable) {
                                disposable = d
                            }

                            override fun onError(e: Throwable) {
                                logger.error("isBound get failed", e)
                                // Error code 5 clears the local binding and reports false. Any
                                // other failure reports whether bind info is still saved.
                                if (e is NovaBaseException && e.code == 5) {
                                    unBind()
                                    listener.onCallBack(false)
                                } else {
                                    listener.onCallBack(isBoundRecord())
                                }
                                disposable?.dispose()
                            }

                        })
            } ?: run {
                // Bind info exists, but no usable server URL could be built.
                logger.info("there is no care url")
                listener.onCallBack(false)
            }
        } ?: run {
            logger.info("there is no care info saved")
            listener.onCallBack(false)
        }
    }

    override fun isAlive(): Boolean {
        return CareManager.isOnline()
    }

    override fun getIdentifier(): String {
        // Empty string when no "care" cloud info is available.
        return CareManager.innerCloudApi.getCloudInfo("care")?.cloudIdentifier ?: ""
    }

    override fun isUsingAncientProtocol(): Boolean {
        // Defaults to false when no "care" cloud info exists.
        return CareManager.innerCloudApi.getCloudInfo("care")?.isUsingHttp ?: false
    }

    override fun executeAncientCommand(ancientCommand: CareHeartBeatResult) {
        AncientManager.executeAncientCommand(ancientCommand)
    }

    override fun injectCareChangeListener(listener: CareStatusListener) {
        CareManager.injectCareChangeListener(listener)
    }

    /**
     * 将旧版保存的护理服务器地址和账号转换为绑定信息保存
     */
    private fun convertDataBase() {
        // Migrates only when both legacy values are non-empty. The old keys are removed after the
        // new bean is saved, so a second init does nothing.
        val careUsername = sp.getString(keyOldName)
        val careUrl = sp.getString(keyOldUrl)
        if (careUsername.isNotEmpty() && careUrl.isNotEmpty()) {
            sp.saveJsonBean(keyBindInfo, BindInfo(careUrl, careUsername))
            sp.remove(keyOldName)
            sp.remove(keyOldUrl)
        }
    }


    override fun isBoundRecord(): Boolean {
        return getBoundInfo() != null
    }

    override fun getBoundInfoFromLocal(): CareConfig {
        val bindInfo = CareManager.getBindInfo()

        // Example: status -1 with bind info present becomes 1 and the result is bound=true; status
        // 2 gives false even when bind info exists.
        var boundStatus = CareManager.getSavedBoundStatus()
        // 有绑定信息，但boundStatus还是默认值（-1），设置boundStatus为“是绑定”
        if (boundStatus == -1 && bindInfo != null) {
            boundStatus = 1
        }

        // url and username are null when nothing is saved.
        return CareConfig(
                bindInfo?.url,
                bindInfo?.username,
                boundStatus == 1
        )
    }

}
