package novj.platform.vxkit.cloud.request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps one RequestService per base URL. destroy() drops them, so the next request builds a new
 * client.
 */
public class RetrofitManager {

    private static final RetrofitManager sInstance = new RetrofitManager();

    private final Map<String, RequestService> mServices = new ConcurrentHashMap<>();

    private RetrofitManager() {
    }

    public static RetrofitManager build() {
        return sInstance;
    }

    public RequestService getService(String baseUrl) {
        // "a" and "a/" share one service; Retrofit rejects a base URL without a trailing "/".
        String key = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        RequestService service = mServices.get(key);
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(key)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RequestService.class);
            mServices.put(key, service);
        }
        return service;
    }

    public void destroy() {
        // Services already handed out keep working; only later lookups build new ones.
        mServices.clear();
    }
}
