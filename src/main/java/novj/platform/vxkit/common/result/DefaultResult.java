/*
 * Three constructors forward to Result. The error-only form passes a null response, and the
 * two-argument success form leaves the error to Result's own constructor.
 */
package novj.platform.vxkit.common.result;

import nova.android.exceptioncomponent.bean.ErrorDetail;

/**
 * 默认 Result 类，标准错误封装为 ErrorDetail
 */

public class DefaultResult<T> extends Result<T, ErrorDetail> {

    public DefaultResult(boolean success, T response, ErrorDetail error) {
        super(success, response, error);
    }

    public DefaultResult(boolean success, T response) {
        super(success, response);
    }

    public DefaultResult(boolean success, ErrorDetail error) {
        this(success, null, error);
    }
}
