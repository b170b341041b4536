package novj.platform.vxkit.cloud.request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.platform.vxkit.cloud.bean.OnResultListener;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The HTTP side of the cloud requests: sends the body as JSON to baseUrl joined with path and
 * hands back the reply text. A reply outside 2xx is an error carrying the HTTP status.
 */
public class HttpRequestImpl {

    /**
     * The reply text; an IOException when the server can't be reached or answers outside 2xx.
     */
    public String requestSync(String baseUrl, String path, RequestMethod method, Map<String, String> headers,
                              Object body) throws IOException {
        // Blocks the calling thread; Android throws for network calls on the main thread.
        Response<ResponseBody> response = makeCall(baseUrl, path, method, headers, body).execute();
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        // An empty body gives "" rather than null.
        return response.body() == null ? "" : response.body().string();
    }

    public void requestAsync(String baseUrl, String path, RequestMethod method, Map<String, String> headers,
                             Object body, final OnResultListener<String, ErrorDetail> listener) {
        makeCall(baseUrl, path, method, headers, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        listener.onSuccess(response.body() == null ? "" : response.body().string());
                    } else {
                        // The HTTP status becomes the error code, e.g. 404.
                        listener.onError(new ErrorDetail(response.code(), response.message()));
                    }
                } catch (IOException e) {
                    // The reply came but its body could not be read.
                    listener.onError(new ErrorDetail(-2147483647, String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Same code as CloudRequestUtil's ERROR_REQUEST_FAILED.
                listener.onError(new ErrorDetail(-2147483647, String.valueOf(t.getMessage())));
            }
        });
    }

    /**
     * A null body is sent as an empty JSON object.
     */
    private Call<ResponseBody> makeCall(String baseUrl, String path, RequestMethod method,
                                        Map<String, String> headers, Object body) {
        String url = baseUrl.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
        // The full URL passed through @Url replaces the service's base URL.
        RequestService service = RetrofitManager.build().getService(baseUrl);
        Map<String, String> headerMap = headers == null ? new HashMap<String, String>() : headers;
        // An empty map is serialised as {}.
        Object json = body == null ? new HashMap<String, Object>() : body;
        // Only PUT is sent as a put; POST and a null method are both posted.
        return method == RequestMethod.PUT ? service.put(url, headerMap, json) : service.post(url, headerMap, json);
    }
}
