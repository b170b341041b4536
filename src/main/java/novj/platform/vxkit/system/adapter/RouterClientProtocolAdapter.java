/*
 * Puts a RouterPacket on RouterClient's request queue and turns the raw reply into a Result or a
 * listener callback through a Converter. syncRequest blocks on a RequestSync, while asyncRequest
 * queues a RequestAsync with separate success and error callbacks. A missing queue, a timeout and
 * a failed reply are all expressed as ErrorDetail values passed through the converter.
 */
package novj.platform.vxkit.system.adapter;

import novj.platform.vxkit.common.result.OnResultListener;
import novj.platform.vxkit.common.result.Result;
import novj.platform.vxkit.crouter.RouterClient;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.router.common.RouterPacket;
import novj.publ.net.svolley.IRequestQueue;
import novj.publ.net.svolley.Request.IReqeustResultListener;
import novj.publ.net.svolley.Request.RequestAsync;
import novj.publ.net.svolley.Request.RequestResult;
import novj.publ.net.svolley.Request.RequestSync;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.StringUtil;

public class RouterClientProtocolAdapter<R, E> {

	/**
	 * Returns null when a converter call throws, since the exception is only printed.
	 */
	public Result<R, E> syncRequest(RouterPacket packet,
			Converter<R, E> converter) {
		Result<R, E> result = null;
		IRequestQueue requestQueue = RouterClient.getInstance()
				.getRequestQueue();
		if (requestQueue != null) {
			// RequestSync takes destination and source first, unlike RequestAsync, which takes
			// them after the body.
			RequestSync requestSync = new RequestSync(
					packet.getDestinationAddress(),
					packet.getSourceAddress(),
					packet.getWhat(),
					packet.getArgument(),
					packet.getBody());
			requestQueue.add(requestSync);
			// Waits up to 20 seconds; on timeout the result carries error code 4.
			if (requestSync.waitForResult(20 * 1000)) {
				RequestResult reqResult = requestSync.getResult();
				try {
					// A successful request may still carry a nonzero code, which is converted into
					// the error field beside the response.
					if (requestSync.isSuccess())
						result = new Result<R, E>(requestSync.isSuccess(),
								converter.convertToResult(reqResult),
								reqResult.code == 0 ? null : converter.convertToError(new ErrorDetail(
										reqResult.code, "")));
					else {
						// The body of a failed reply is read as UTF-8 JSON of an ErrorDetail.
						ErrorDetail errorDetail = JsonUtil.fromJson(
								BitConverter.bytesToStringUtf8(reqResult.body),
								ErrorDetail.class);
						result = new Result<R, E>(false, null,
								converter.convertToError(errorDetail));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					result = new Result<R, E>(false, null,
							converter.convertToError(new ErrorDetail(
									4,
									"request time out")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				// Nothing is sent when the queue is missing, and code 18 reports it.
				result = new Result<R, E>(false, null,
						converter.convertToError(new ErrorDetail(
								18,
								"the request queue is null")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The first listener handles success and the second handles errors. If the request queue is
	 * null, nothing is sent and the listener gets an error with code 18.
	 */
	public void asyncRequest(RouterPacket packet,
			final OnResultListener<R, E> listener, final Converter<R, E> converter) {
		IRequestQueue requestQueue = RouterClient.getInstance()
				.getRequestQueue();
		if (requestQueue != null) {
			RequestAsync async = new RequestAsync(
					packet.getWhat(),
					packet.getArgument(),
					packet.getBody(),
					packet.getDestinationAddress(),
					packet.getSourceAddress(),
					new IReqeustResultListener() {

						@Override
						public void onResult(RequestResult response) {
							if (listener != null) {
								try {
									R data;
									// A conversion failure goes to onError with the response code
									// and the exception text, and the return keeps onSuccess from
									// also firing.
									try {
										data = converter.convertToResult(response);
									} catch (Exception e) {
										e.printStackTrace();
										listener.onError(converter
												.convertToError(new ErrorDetail(
														response.code,
														String.valueOf(e.getMessage()))));
										return;
									}
									listener.onSuccess(data);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, new IReqeustResultListener() {
						@Override
						public void onResult(RequestResult response) {
							if (listener != null) {
								try {
									String message = BitConverter
											.bytesToStringUtf8(response.body);
									// The UTF-8 body text becomes the error message; when
									// StringUtil.isEmpty reports it empty, the message is the
									// literal text null.
									if (!StringUtil.isEmpty(message)) {
										ErrorDetail errorDetail = new ErrorDetail(
												response.code, message);
										listener.onError(converter
												.convertToError(errorDetail));
									} else {
										listener.onError(converter
												.convertToError(new ErrorDetail(
														response.code,
														"null")));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
			requestQueue.add(async);
		} else if (listener != null) {
			try {
				listener.onError(converter.convertToError(new ErrorDetail(
						18,
						"the request queue is null")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
