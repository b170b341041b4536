/*
 * Sends a crash record to a reporting endpoint as an asynchronous JSON POST. The record is
 * serialized with dates in DATE_FORMAT, its header map is copied into request headers after each
 * value is cleaned to printable ASCII, and the target URL comes from a system property when one is
 * set, otherwise from the built-in constant. The outcome is only logged and never reaches the
 * caller.
 */
package nova.android.crashcomponent;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import nova.android.toolscomponent.JsonUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private static final String REPORT_URL = "http://203.0.113.47:17002/api/crash/report";
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    private static volatile CrashReporter singleton = null;

    private CrashReporter() {
    }

    /**
     * Double-checked locking: the volatile field makes other threads see a fully constructed
     * instance once it is published.
     */
    public static CrashReporter getInstance() {
        if (singleton == null) {
            synchronized (CrashReporter.class) {
                if (singleton == null) {
                    singleton = new CrashReporter();
                }
            }
        }
        return singleton;
    }

    /**
     * Returns as soon as the call is enqueued, building a new client on every call. Serialization
     * or header errors, such as a null header value, throw to the caller.
     */
    public void reportCrash(CrashInfoBean crashInfo) throws Exception {
        // 构造OkHttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new GzipRequestInterceptor())
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();

        // 构造RequestBody
        String json = JsonUtil.toJsonStringDataFormat(crashInfo, DATE_FORMAT);
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
        // 构造Request
        Headers.Builder headersBuilder = new Headers.Builder();
        // Names are trimmed and values cleaned because OkHttp rejects header values with control
        // or non-ASCII characters; two keys that trim to the same name are both sent.
        for (Map.Entry<String, String> entry : crashInfo.getHeaderMap().entrySet()) {
            headersBuilder.add(entry.getKey().trim(), toHeaderSafeValue(entry.getValue()));
        }
        Headers headers = headersBuilder.build();
        Request request = new Request.Builder()
                .url(getReportUrl())
                .headers(headers)
                .post(requestBody)
                .build();

        // 发送请求
        client.newCall(request).enqueue(new Callback() {
            // OkHttp calls onFailure only for transport errors, on its own dispatcher thread.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, String.valueOf(e.getMessage()), e);
            }

            // Any HTTP status, including error codes, arrives here and is only logged.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, response.message());
            }
        });
    }

    private static String toHeaderSafeValue(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\t' || (c >= 0x20 && c < 0x7f)) {
                sb.append(c);
            } else if (c < 0x20 || c == 0x7f) {
                sb.append(' ');
            } else {
                sb.append('?');
            }
        }
        return sb.toString();
    }

    /**
     * A non-empty "test.crash.base" property overrides REPORT_URL. An empty result, or any
     * reflection failure, keeps the default.
     */
    @SuppressLint("PrivateApi")
    private String getReportUrl() {
        String url = REPORT_URL;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", String.class);
            String testCrashUrl = (String) method.invoke(null, "test.crash.base");
            if (!TextUtils.isEmpty(testCrashUrl)) {
                url = testCrashUrl;
            }
        } catch (Exception e) {
            Log.e(TAG, "systemProperties error: ", e);
        }
        return url;
    }
}
