/*
 * Declares the HTTP calls that Retrofit turns into requests, each returning the raw response body
 * as a Call that the caller must execute or enqueue. The ByUrl methods send to the URL passed in,
 * while the Data methods fill the "{path}" template against the Retrofit base URL. The overloads
 * add headers, query parameters or a body in different combinations.
 */
package nova.android.networkcomponent.http;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 请求API
 */

public interface RequestService {
	@GET
	Call<ResponseBody> getByUrl(@Url String url);

	@GET
	Call<ResponseBody> getByUrl(@Url String url, @HeaderMap Map<String, String> headUrlMap);

	/**
	 * A HashMap argument picks this query overload over the header one above, because HashMap is
	 * the more specific type, so headers must be passed typed as Map.
	 */
	@GET
	Call<ResponseBody> getByUrl(@Url String url, @QueryMap HashMap<String, String> paramMap);

	/**
	 * Without encoded = true, Retrofit percent-encodes the path, so "a/b" is sent as "a%2Fb".
	 */
	@GET("{path}")
	Call<ResponseBody> getData(@Path(value = "path") String path);

	@GET("{path}")
	Call<ResponseBody> getData(@Path(value = "path") String path, @HeaderMap Map<String, String> headUrlMap);

	@GET("{path}")
	Call<ResponseBody> getData(@Path(value = "path") String path, @QueryMap HashMap<String, String> paramMap);

	@GET
	Call<ResponseBody> getByUrl(@Url String url, @HeaderMap Map<String, String> headUrlMap, @QueryMap HashMap<String, String> paramMap);

	@GET("{path}")
	Call<ResponseBody> getData(@Path(value = "path") String path, @HeaderMap Map<String, String> headUrlMap, @QueryMap HashMap<String, String> paramMap);

	@POST
	Call<ResponseBody> postByUrl(@Url String url);

	@POST
	Call<ResponseBody> postByUrl(@Url String url, @HeaderMap Map<String, String> headUrlMap);

	/**
	 * Any Map argument binds to the header overload instead, since Map is more specific than
	 * Object.
	 */
	@POST
	Call<ResponseBody> postByUrl(@Url String url, @Body Object object);

	@POST("{path}")
	Call<ResponseBody> postData(@Path(value = "path") String path);

	@POST("{path}")
	Call<ResponseBody> postData(@Path(value = "path") String path, @HeaderMap Map<String, String> headUrlMap);

	@POST
	Call<ResponseBody> postByUrl(@Url String url, @HeaderMap Map<String, String> headUrlMap, @Body Object object);

	/**
	 * Only this overload keeps the path as given, so "a/b" stays two segments.
	 */
	@POST("{path}")
	Call<ResponseBody> postData(@Path(value = "path", encoded = true) String path, @Body Object object);

	@POST("{path}")
	Call<ResponseBody> postData(@Path(value = "path") String path, @HeaderMap Map<String, String> headUrlMap, @Body Object object);

	@PUT
	Call<ResponseBody> putByUrl(@Url String url);

	@PUT
	Call<ResponseBody> putByUrl(@Url String url, @HeaderMap Map<String, String> headUrlMap);

	@PUT
	Call<ResponseBody> putByUrl(@Url String url, @Body Object object);

	@PUT("{path}")
	Call<ResponseBody> putData(@Path(value = "path") String path);

	@PUT("{path}")
	Call<ResponseBody> putData(@Path(value = "path") String path, @HeaderMap Map<String, String> headUrlMap);

	@PUT
	Call<ResponseBody> putByUrl(@Url String url, @HeaderMap Map<String, String> headUrlMap, @Body Object object);

	@PUT("{path}")
	Call<ResponseBody> putData(@Path(value = "path") String path, @Body Object object);

	@PUT("{path}")
	Call<ResponseBody> putData(@Path(value = "path") String path, @HeaderMap Map<String, String> headUrlMap, @Body Object object);

}
