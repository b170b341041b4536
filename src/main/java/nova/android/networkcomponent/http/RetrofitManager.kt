package nova.android.networkcomponent.http

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import nova.android.loggercomponent.logger.LoggerManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * One Retrofit per base URL, over one OkHttp client. String bodies go out as they are, any other
 * body as JSON; responses are read as ResponseBody.
 */
object RetrofitManager {
    private val logger = LoggerManager.getRunningLogger("RetrofitManager")
    private val retrofits = ConcurrentHashMap<String, Retrofit>()
    /**
     * Built on first use and shared by every cached Retrofit. Connect timeout is 15 s; read and
     * write timeouts are 30 s.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Null when the base URL is not a valid http(s) URL ending in "/".
     */
    @JvmStatic
    fun getRetrofit(baseUrl: String): Retrofit? {
        // Invalid URLs are never cached, so each retry rebuilds and logs again.
        retrofits[baseUrl]?.let { return it }
        return try {
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            // If another thread stored a Retrofit in the meantime, that one is returned and this
            // one is dropped. Callers then share one instance per URL.
            retrofits.putIfAbsent(baseUrl, retrofit) ?: retrofit
        } catch (e: IllegalArgumentException) {
            logger.error("invalid base url($baseUrl)", e)
            null
        }
    }
}
