/*
 * Sends router packets through RouterClientProtocolAdapter, either blocking for a DefaultResult or
 * handing replies to a listener, and retries a submit that throws. A fresh adapter is made per
 * call, while the retry count lives in the shared singleton.
 */
package novj.platform.vxkit.system.adapter;

import novj.platform.vxkit.common.result.DefaultResult;
import novj.platform.vxkit.common.result.OnResultListener;
import novj.platform.vxkit.common.result.Result;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.router.common.RouterPacket;

/**
 * Process-wide singleton. failCount is shared by all requests and is reset after a successful
 * submit or once the retry limit is reached.
 */
public class ApiRequestBuilder {

	private volatile static ApiRequestBuilder singleton = null;
	private int failCount = 0;

	private ApiRequestBuilder() {
	}

	/**
	 * Uses double-checked locking; the volatile field keeps other threads from seeing a partly
	 * built instance.
	 */
	public static ApiRequestBuilder getInstance() {
		if (singleton == null) {
			synchronized (ApiRequestBuilder.class) {
				if (singleton == null)
					singleton = new ApiRequestBuilder();
			}
		}
		return singleton;
	}

	public <R> DefaultResult<R> syncRequest(RouterPacket packet,
			Converter<R, ErrorDetail> converter) {
		// Kept as the answer if all three attempts throw: failure with a null response and a null
		// error.
		DefaultResult<R> result = new DefaultResult<R>(false, null, null);
		RouterClientProtocolAdapter<R, ErrorDetail> adapter = new RouterClientProtocolAdapter<R, ErrorDetail>();
		try {
			Result<R, ErrorDetail> syncResult = adapter.syncRequest(packet,
					converter);
			// The adapter returns null when its converter threw, and that case is reported here as
			// error code 2.
			if (syncResult != null)
				result = new DefaultResult<R>(syncResult.isSuccess(),
						syncResult.getResponse(), syncResult.getError());
			else
				result = new DefaultResult<R>(false, null, new ErrorDetail(
						2, "result is null"));
			failCount = 0;
		} catch (Exception e) {
			// On the first and second throw, the method sleeps 500 ms and recurses; the third
			// resets failCount and returns the default failure, so the caller spends 1.5 s in
			// sleeps.
			failCount++;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (failCount >= 3) {
				failCount = 0;
				return result;
			}
			return syncRequest(packet, converter);
		}
		return result;
	}

	public <S> void asyncRequest(RouterPacket packet,
			final OnResultListener<S, ErrorDetail> listener,
			Converter<S, ErrorDetail> converter) {
		RouterClientProtocolAdapter<S, ErrorDetail> adapter = new RouterClientProtocolAdapter<S, ErrorDetail>();
		try {
			// The wrapper forwards to listener only when it is not null, so a null listener still
			// sends the request.
			adapter.asyncRequest(packet, new OnResultListener<S, ErrorDetail>() {
				@Override
				public void onSuccess(S response) {
					if (listener != null)
						listener.onSuccess(response);
				}

				@Override
				public void onError(ErrorDetail error) {
					if (listener != null)
						listener.onError(error);
				}
			}, converter);
			// Reset once the request is queued, before any reply arrives.
			failCount = 0;
		} catch (Exception e) {
			// A failed submit is retried after 500 ms while failCount is under 3. After that the
			// listener receives an error.
			failCount++;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (failCount < 3) {
				asyncRequest(packet, listener, converter);
			} else {
				failCount = 0;
				if (listener != null)
					listener.onError(new ErrorDetail(2, String.valueOf(e.getMessage())));
			}
		}
	}

}
