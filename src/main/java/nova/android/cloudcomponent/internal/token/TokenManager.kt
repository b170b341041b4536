/*
 * Keeps a cloud access token current by fetching a new one from "/Rest/Token" on a timer. start
 * stores the given token and credentials and schedules the first fetch after half of TIME_OUT.
 * Each run of the scheduled task posts the credentials asynchronously. On success it caches the
 * token, saves it with its timeout in shared preferences and reschedules itself at half that
 * timeout; otherwise it retries after DELAY seconds. The two blocking methods fetch a token
 * synchronously; only the first updates the cached state. The lateinit fields must be set before
 * any request runs, and init passes the object to NRouter.inject.
 */
package nova.android.cloudcomponent.internal.token

import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.cloudcomponent.external.api.WebSocketRequestApi
import nova.android.cloudcomponent.external.bean.CloudRequestData
import nova.android.cloudcomponent.external.bean.VnnoxResponseData
import nova.android.cloudcomponent.internal.token.bean.TokenBean
import nova.android.cloudcomponent.internal.token.bean.TokenInfo
import nova.android.cloudcomponent.internal.token.bean.TokenRequest
import nova.android.commonlibrary.ResultListener
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.networkcomponent.http.HttpRequest
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.reflect.TypeBuilder

object TokenManager{

    /**
     * Seconds: 3600. Used when the server reports no positive timeout, so start waits 1800 s.
     */
    private const val TIME_OUT = 60 * 60L
    private const val KEY_TOKEN_INFO = "tokenInfo"
    private const val PATH_TOKEN = "/Rest/Token"
    /**
     * Retry delay in seconds after a failed fetch; timeouts below it are raised to 30.
     */
    private const val DELAY = 15L

    lateinit var sp: ISharedPreference

    lateinit var vnnoxRequestApi: VnnoxRequestApi

    lateinit var wsRequestApi: WebSocketRequestApi

    private val logger = LoggerManager.getRunningLogger(javaClass.simpleName)

    private val httpRequestApi by lazy {
        HttpRequest()
    }

    /**
     * Returned by getToken; replaced by start and by each successful fetch.
     */
    private var mToken: String = ""

    /**
     * Null until start is called; while null, the task does nothing and the no-argument
     * blockingGetNewToken returns null.
     */
    private var requestInfo: TokenRequest? = null

    /**
     * The same task instance is always scheduled, so stop can cancel it by reference.
     */
    private val getTokenTask = object : ScheduleTimerExecutor.AbstractFutureTask() {
        override fun execute(){
            requestInfo?.also {
                vnnoxRequestApi.requestAsync(
                    PATH_TOKEN,
                    "post",
                    it,
                    object : ResultListener<TokenBean> {
                        override fun onError(errorCode: Int, errorDetail: String?) {
                            logger.error("get token error: $errorCode, $errorDetail")
                            // Retrying here keeps the refresh chain alive after an error.
                            getTokenDelay(DELAY)
                        }

                        override fun onSuccess(data: TokenBean?) {
                            data?.also {
                                if (!it.token.isNullOrEmpty()){
                                    mToken = it.token!!
                                    // missing timeout falls back to TIME_OUT, very short ones are raised to 30s
                                    val timeout = when {
                                        it.timeout <= 0 -> TIME_OUT
                                        it.timeout < DELAY -> DELAY * 2
                                        else -> it.timeout
                                    }
                                    sp.saveJsonBean(
                                        KEY_TOKEN_INFO,
                                        TokenInfo(it.token, timeout)
                                    )
                                    // Fetches again halfway through the lifetime, e.g. a timeout
                                    // of 10 is raised to 30, so the next fetch comes after 15 s.
                                    getTokenDelay(timeout / 2)
                                    // Skips the failure retry below.
                                    return
                                }
                            }
                            // Reached when the response is null or has an empty token.
                            getTokenDelay(DELAY)
                        }
                    })
            }
        }
    }

    init {
        NRouter.getInstance().inject(this)
    }

    fun start(token: String, username: String, password: String){
        logger.info("start token task")
        mToken = token
        // On the first call this builds a new TokenRequest; on later calls it updates the existing
        // one in place.
        when {
            requestInfo == null -> {
                requestInfo = TokenRequest(
                    username,
                    password
                )
            }
            requestInfo != null -> {
                requestInfo?.let {
                    it.username = username
                    it.password = password
                }
            }
        }
        // The passed-in token is served until this first scheduled fetch 1800 s later.
        getTokenDelay(TIME_OUT / 2)
    }

    fun stop(){
        // mToken and requestInfo are kept, so getToken still returns the last token and start can
        // resume.
        ScheduleTimerExecutor.cancelTask(getTokenTask)
        logger.info("stopped token task")
    }

    @Throws(Exception::class)
    fun blockingGetNewToken(): String? {
        requestInfo ?: return null
        val result = vnnoxRequestApi.requestSync<TokenBean?>(PATH_TOKEN, "post", requestInfo!!, TokenBean::class.java)
        // Only a non-empty token is cached and saved, with the same timeout clamping as the timer
        // path, but no refresh is scheduled here.
        return result?.takeIf { !it.token.isNullOrEmpty() }?.also {
            mToken = it.token!!
            val timeout = when {
                it.timeout <= 0 -> TIME_OUT
                it.timeout < DELAY -> DELAY * 2
                else -> it.timeout
            }
            sp.saveJsonBean(
                KEY_TOKEN_INFO,
                TokenInfo(it.token, timeout)
            )
        }?.token
    }

    @Throws(InterruptedException::class)
    fun blockingGetNewToken(url: String, username: String, password: String): String?{
        // Uses its own credentials and leaves mToken, requestInfo and the preferences untouched.
        val request = TokenRequest(username, password)
        val result: VnnoxResponseData<TokenBean>?
        if(url.startsWith("ws")){
            val cloudData = CloudRequestData(PATH_TOKEN, null, "post", request)
            val type: Type = TypeBuilder
                .newInstance(VnnoxResponseData::class.java)
                .addTypeParam(TokenBean::class.java)
                .build()
            result = wsRequestApi.requestSync("vnnox", url, cloudData, type)
        }else{
            val type: Type = TypeBuilder
                .newInstance(VnnoxResponseData::class.java)
                .addTypeParam(TokenBean::class.java)
                .build()
            result = httpRequestApi.requestSync(url, PATH_TOKEN, "post", null, request, type)
        }

        // Null when there is no response, no data or no token.
        return result?.data?.token
    }

    fun getToken() = mToken

    internal fun getTokenDelay(delay: Long) {
        // The delay is in seconds.
        ScheduleTimerExecutor.schedule(getTokenTask, delay, TimeUnit.SECONDS)
        logger.info("get token after $delay seconds")
    }
}
