// Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request): URL, method, headers and
// converter of one HTTP request; OkHttp sends it.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final String method;
    protected final Headers.Builder headers = new Headers.Builder();
    protected Converter<T> converter;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    /** The OkHttp request with the given body (null for a GET). */
    public okhttp3.Request generateRequest(RequestBody body) {
        return new okhttp3.Request.Builder().url(url).headers(headers.build()).method(method, body).build();
    }

    /** Sends the request without a body on OkHttp's dispatcher, retrying failed calls up to the
     *  retry count, and hands the response text to the callback. */
    public void execute(StringCallback callback) {
        // Callbacks run on OkHttp's thread, with no onStart or onFinish, and the body always goes
        // through StringConvert; OkGo delivers them on the main thread through the callback's own
        // conversion.
        enqueue(OkGo.getInstance().getOkHttpClient().newCall(generateRequest(null)), callback, 0);
    }

    private void enqueue(Call call, StringCallback callback, int attempt) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                if (attempt < OkGo.getInstance().getRetryCount() && !failed.isCanceled()) {
                    enqueue(failed.clone(), callback, attempt + 1);
                } else {
                    callback.onError(Response.error(e, null));
                }
            }

            @Override
            public void onResponse(Call done, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        callback.onError(Response.error(new IOException("HTTP " + response.code()), response));
                    } else {
                        callback.onSuccess(Response.success(new StringConvert().convertResponse(response), response));
                    }
                } catch (Throwable t) {
                    callback.onError(Response.error(t, response));
                } finally {
                    response.close();
                }
            }
        });
    }
}
