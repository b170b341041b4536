/*
 * Sends crash details to a remote collector as an asynchronous JSON POST. A lazily created
 * singleton exposes reportCrash, which serializes the bean with fastjson, resolves the target URL
 * and enqueues the request. Outcomes only reach the debug log. A device system property can
 * override the built-in URL.
 */
package nova.publ.crash;

import nova.android.crashcomponent.GzipRequestInterceptor;
import nova.android.crashcomponent.CrashInfoBean;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class CrashReporter {

	private CrashReporter() {
	}

	public static CrashReporter getInstance() {
		// Double-checked locking: the volatile field makes a fully built instance visible to other
		// threads without taking the lock on every call.
		if (singleton == null) {
			synchronized (CrashReporter.class) {
				if (singleton == null) {
					singleton = new CrashReporter();
				}
			}
		}
		return singleton;
	}

	private static volatile CrashReporter singleton = null;

	private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

	public void reportCrash(CrashInfoBean crashInfoBean) throws Exception {
		// A new client is built for every report, so no connection pool is shared between calls.
		OkHttpClient client = new OkHttpClient.Builder()
				.addInterceptor(new GzipRequestInterceptor())
				.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)).build();
		RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, JSON.toJSONString(crashInfoBean));
		Request request = new Request.Builder().url(getReportUrl()).post(body).build();
		// enqueue returns at once, so network failures arrive in onFailure and are never thrown to
		// the caller.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// String.valueOf keeps a null exception message from reaching Log.d.
				Log.d("CrashReporter", String.valueOf(e.getMessage()), e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Log.d("CrashReporter", response.message());
			}
		});
	}

	private String getReportUrl() {
		String urlDefault = "http://203.0.113.10:17002/api/crash/report";
		String url = urlDefault;
		try {
			// Reflection reaches the framework's property reader; any failure leaves the default
			// URL in place.
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getDeclaredMethod("get", String.class);
			String base = (String) get.invoke(null, "test.crash.base");
			// When the property is unset or empty, the default is kept. Otherwise its value
			// replaces the whole URL, path included.
			if (!TextUtils.isEmpty(base)) {
				url = base;
			}
		} catch (Exception e) {
			Log.e("CrashReporter", "systemProperties error: ", e);
		}
		return url;
	}
}
