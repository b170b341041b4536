/*
 * Maps a raw request result to the caller's response type and an ErrorDetail to its error type;
 * both may throw, and the adapter catches and prints that.
 */
package novj.platform.vxkit.system.adapter;

import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.svolley.Request.BaseRequestResult;

public interface Converter<R, E> {
	R convertToResult(BaseRequestResult baseRequestResult) throws Exception;

	E convertToError(ErrorDetail errorDetail) throws Exception;
}
