package novj.platform.vxkit.cloud.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import nova.android.exceptioncomponent.bean.ErrorDetail;
import nova.android.toolscomponent.JsonUtil;
import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.cloud.vnnox.TokenManager;
import novj.platform.vxkit.cloud.vnnox.VnnoxUtil;
import novj.publ.net.websocket.bean.CloudPackage;
import novj.publ.net.websocket.bean.RequestHeader;
import novj.publ.net.websocket.bean.RequestPackageData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends the terminal's cloud requests, each to an app ("vnnox", "care", ...) whose HTTP base URL
 * was given to addBaseHttpUrl, over HTTP or over the app's websocket session. A websocket request
 * is a CloudPackage of the app, a new request id, the command code, the content type and the path,
 * header, method and body. The reply (its content, for a websocket) is parsed as JSON into the
 * listener's first type argument; failures reach onError as an ErrorDetail.
 */
public class CloudRequestUtil {

    private static final CloudRequestUtil sInstance = new CloudRequestUtil();

    /**
     * Code of every failure decided here (no base URL, no session, no HTTP implementation); equals
     * Integer.MIN_VALUE + 1, as HttpRequestImpl uses for I/O failures.
     */
    private static final int ERROR_REQUEST_FAILED = -2147483647;

    private final Logger mLogger = LoggerFactory.getLogger("CloudRequestUtil");
    private final Map<String, String> mBaseHttpUrls = new ConcurrentHashMap<>();
    /**
     * Seeded with the clock in ms, so ids of a new process usually start past those of an earlier
     * one; the first id is seed + 1.
     */
    private final AtomicLong mRequestId = new AtomicLong(System.currentTimeMillis());
    /**
     * The three collaborators stay null until their setters are called; every request path checks
     * them.
     */
    private IDataHelper mDataHelper;
    private HttpRequestImpl mHttpRequestImpl;
    private IWSRequest<CloudPackage<RequestPackageData>> mWsRequestImpl;

    private CloudRequestUtil() {
    }

    public static CloudRequestUtil getInstance() {
        return sInstance;
    }

    public void addBaseHttpUrl(String app, String url) {
        mBaseHttpUrls.put(app, url);
    }

    public IDataHelper getDataHelper() {
        return mDataHelper;
    }

    /**
     * The helper also serves the vnnox headers and token (VnnoxUtil, TokenManager).
     */
    public void setDataHelper(IDataHelper dataHelper) {
        mDataHelper = dataHelper;
        // VnnoxUtil and TokenManager get the same helper.
        VnnoxUtil.build(dataHelper);
        TokenManager.build(dataHelper);
    }

    public HttpRequestImpl getHttpRequestImpl() {
        return mHttpRequestImpl;
    }

    public void setHttpRequestImpl(HttpRequestImpl httpRequestImpl) {
        mHttpRequestImpl = httpRequestImpl;
    }

    public IWSRequest<CloudPackage<RequestPackageData>> getWsRequestImpl() {
        return mWsRequestImpl;
    }

    public void setWsRequestImpl(IWSRequest<CloudPackage<RequestPackageData>> wsRequestImpl) {
        mWsRequestImpl = wsRequestImpl;
    }

    /**
     * Over HTTP, with no extra headers.
     */
    public <T> void requestAsync(String app, short contentType, int code, String path, RequestMethod method,
                                 Object body, OnResultListener<T, ErrorDetail> listener) {
        // Never uses the websocket.
        requestAsync(app, contentType, code, path, method, body, false, listener);
    }

    /**
     * Over the app's websocket when useWebSocket and it is ready, else over HTTP.
     */
    public <T> void requestAsync(String app, short contentType, int code, String path, RequestMethod method,
                                 Object body, boolean useWebSocket, OnResultListener<T, ErrorDetail> listener) {
        // useHttp is true, so HTTP is always the fallback.
        requestAsync(app, contentType, code, path, method, null, body, useWebSocket, true, listener);
    }

    public <T> void requestAsync(String app, short contentType, int code, String path, RequestMethod method,
                                 Map<String, String> headerMap, Object body, boolean useWebSocket, boolean useHttp,
                                 OnResultListener<T, ErrorDetail> listener) {
        requestAsync(app, contentType, code, path, method, headerMap, body, useWebSocket, useHttp, listener, false);
    }

    /**
     * The websocket is used when useWebSocket, the app supports it, is bound and has an open
     * session; otherwise HTTP when useHttp; otherwise the request fails. The listener is called on
     * the main thread when resultOnMainThread.
     */
    public <T> void requestAsync(String app, short contentType, int code, String path, RequestMethod method,
                                 Map<String, String> headerMap, Object body, boolean useWebSocket, boolean useHttp,
                                 OnResultListener<T, ErrorDetail> listener, boolean resultOnMainThread) {
        // A null helper or websocket implementation, or an app without an open session, falls
        // through to HTTP.
        if (useWebSocket && mDataHelper != null && mDataHelper.isSupportWebSocket(app) && mDataHelper.isBound(app)
                && mWsRequestImpl != null && mWsRequestImpl.isConnected(app)) {
            requestWSAsync(app, null, contentType, code, path, method, headerMap, body, resultOnMainThread, listener);
        } else if (useHttp) {
            String baseUrl = mBaseHttpUrls.get(app);
            if (baseUrl == null) {
                // An unknown app fails through the listener, not by an exception.
                deliverError(listener, "no base url for " + app, resultOnMainThread);
            } else {
                http(baseUrl, method, path, headerMap, body, listener, resultOnMainThread);
            }
        } else {
            // Also reached when both useWebSocket and useHttp are false.
            deliverError(listener, "websocket of " + app + " not connected", resultOnMainThread);
        }
    }

    /**
     * Over the app's open websocket session.
     */
    public <T> void requestWSAsync(String app, short contentType, int code, String path, RequestMethod method,
                                   Map<String, String> headerMap, Object body, boolean resultOnMainThread,
                                   OnResultListener<T, ErrorDetail> listener) {
        requestWSAsync(app, null, contentType, code, path, method, headerMap, body, resultOnMainThread, listener);
    }

    /**
     * Over the websocket at wsUrl, opened for the app when needed; a null wsUrl takes the app's
     * open session. When a header map is given the package carries the terminal's request
     * header.
     */
    public <T> void requestWSAsync(String app, String wsUrl, short contentType, int code, String path,
                                   RequestMethod method, Map<String, String> headerMap, Object body,
                                   final boolean resultOnMainThread, final OnResultListener<T, ErrorDetail> listener) {
        // With a wsUrl, no open session is needed; the implementation opens one for the app.
        if (mWsRequestImpl == null || (wsUrl == null && !mWsRequestImpl.isConnected(app))) {
            deliverError(listener, "websocket of " + app + " not connected", resultOnMainThread);
            return;
        }
        // Only whether headerMap is null matters here; its entries are not put into the package.
        RequestHeader header = headerMap != null && mDataHelper != null ? mDataHelper.getRequestHeader() : null;
        // The reply carrying this id is the one handed to the listener.
        long requestId = mRequestId.incrementAndGet();
        CloudPackage<RequestPackageData> cloudPackage = new CloudPackage<>(app, requestId, code, contentType,
                new RequestPackageData<>(path, header, method == null ? null : method.name(), body));
        // With a null listener the request is sent and its reply ignored.
        mWsRequestImpl.request(app, wsUrl, requestId, cloudPackage, listener == null ? null
                : new OnResultListener<String, ErrorDetail>() {
            @Override
            public void onSuccess(String content) {
                deliverResult(listener, content, resultOnMainThread);
            }

            @Override
            public void onError(ErrorDetail error) {
                deliver(listener, null, error, resultOnMainThread);
            }
        });
    }

    /**
     * Over HTTP to baseUrl.
     */
    public <T> void requestHttpAsync(String baseUrl, RequestMethod method, String path, Map<String, String> headerMap,
                                     Object body, OnResultListener<T, ErrorDetail> listener) {
        // The listener is called on the thread that completes the request.
        http(baseUrl, method, path, headerMap, body, listener, false);
    }

    /**
     * Over HTTP to the app's base URL, blocking; null when it fails.
     */
    public <T> T requestHttpSync(String app, String path, RequestMethod method, Map<String, String> headerMap,
                                 Object body, Class<T> cls) {
        String baseUrl = mBaseHttpUrls.get(app);
        if (baseUrl == null || mHttpRequestImpl == null) {
            // Null here looks the same as a failed request or an empty parse.
            mLogger.info("requestHttpSync {}{}: not set up", app, path);
            return null;
        }
        try {
            return JsonUtil.fromJson(mHttpRequestImpl.requestSync(baseUrl, path, method, headerMap, body), cls);
        } catch (IOException e) {
            mLogger.info("requestHttpSync {}{}: {}", app, path, e.getMessage());
            return null;
        }
    }

    private <T> void http(String baseUrl, RequestMethod method, String path, Map<String, String> headerMap,
                          Object body, final OnResultListener<T, ErrorDetail> listener,
                          final boolean resultOnMainThread) {
        if (mHttpRequestImpl == null) {
            deliverError(listener, "no http implementation", resultOnMainThread);
            return;
        }
        mHttpRequestImpl.requestAsync(baseUrl, path, method, headerMap, body,
                new OnResultListener<String, ErrorDetail>() {
            @Override
            public void onSuccess(String text) {
                deliverResult(listener, text, resultOnMainThread);
            }

            @Override
            public void onError(ErrorDetail error) {
                deliver(listener, null, error, resultOnMainThread);
            }
        });
    }

    /**
     * Parses the text into the listener's result type (its first type argument, or Object when
     * it has none); a reply that doesn't parse gives null.
     */
    private <T> void deliverResult(OnResultListener<T, ErrorDetail> listener, String text, boolean resultOnMainThread) {
        if (listener == null) {
            return;
        }
        // Reads T from the generic superclass only: an anonymous subclass like new X<Foo,
        // ErrorDetail>() {} gives Foo; a listener that only implements an interface gets Object.
        Type type = listener.getClass().getGenericSuperclass();
        type = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        T result = JsonUtil.fromJson(text, type);
        deliver(listener, result, null, resultOnMainThread);
    }

    private <T> void deliverError(OnResultListener<T, ErrorDetail> listener, String description,
                                  boolean resultOnMainThread) {
        mLogger.info(description);
        // Local failures reach onError as ErrorDetail with ERROR_REQUEST_FAILED and the
        // description.
        deliver(listener, null, new ErrorDetail(ERROR_REQUEST_FAILED, description), resultOnMainThread);
    }

    private <T> void deliver(final OnResultListener<T, ErrorDetail> listener, final T result,
                             final ErrorDetail error, boolean resultOnMainThread) {
        if (listener == null) {
            return;
        }
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onSuccess(result);
                } else {
                    listener.onError(error);
                }
            }
        };
        if (resultOnMainThread) {
            // Always posted, so even a caller on the main thread gets the result later, not inside
            // this call.
            new Handler(Looper.getMainLooper()).post(delivery);
        } else {
            // Runs on the thread that completed the request, or the caller's thread for local
            // errors.
            delivery.run();
        }
    }
}
