package nova.android.moduleapi;

import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean;

/**
 * 用于统一返回结果
 */
public class ResponseResult {
    /**
     * 0: 请求处理正确, 其他值为错误
     */
    public short statusCode;   // 0 - 表示请求的处理是对的。 否则为错误
    /**
     * 需要返回的data
     */
    public Object result;      // return data

    private ResponseResult() {
    }

    /**
     * statusCode values used by the factories below: 0 success, 1 generic error, 2 null JSON, 3
     * invalid params, 16 invalid JSON.
     */
    private ResponseResult(short statusCode, Object result) {
        this.statusCode = statusCode;
        this.result = result;
    }

    /**
     * use success and error behavior instead.
     * @param statusCode 返回值
     * @param result 数据
     * @return ResponseResult
     */
    @Deprecated
    public static ResponseResult create(short statusCode, Object result) {
        // Accepts any code, including 0 with an error payload. The factories keep the code and
        // payload consistent.
        return new ResponseResult(statusCode, result);
    }

    /**
     * 接口请求成功
     * @param result 返回参数
     * @return ResponseResult
     */
    public static ResponseResult success(Object result) {
        return new ResponseResult((short) 0, result);
    }

    /**
     * 接口请求失败
     * @param errorCode 接口返回错误码
     * @param errorMessage 错误描述
     * @return ResponseResult
     */
    public static ResponseResult error(short errorCode, String errorMessage) {
        // On failure, result always holds an ErrorDescriptionBean wrapping the message, so callers
        // can read result as that type whenever statusCode is non-zero.
        return new ResponseResult(errorCode, new ErrorDescriptionBean(errorMessage));
    }

    /**
     * 接口请求成功
     * @return ResponseResult
     */
    public static ResponseResult success() {
        // A success carries a null result.
        return success(null);
    }

    /**
     * 接口请求失败
     * @return ResponseResult
     */
    public static ResponseResult error() {
        // Needs the application context to be set, because the message is read from resources.
        return error(BaseApplication.getAppContext().getString(R.string.error));
    }

    /**
     * 接口请求失败
     * @param errorMessage 错误描述
     * @return ResponseResult
     */
    public static ResponseResult error(String errorMessage) {
        return error((short) 1, errorMessage);
    }

    /**
     * 构造返回数据非法的返回
     * @return ResponseResult
     */
    public static ResponseResult invalidJson() {
        return error((short) 16, BaseApplication.getAppContext().getString(R.string.invalid_json));
    }

    /**
     * 构造返回数据非法的返回
     * @return ResponseResult
     */
    public static ResponseResult invalidJson(String msg) {
        return error((short) 16, msg);
    }

    /**
     * 构造返回数据为空的返回（可能为Json解析错误导致）
     * @return ResponseResult
     */
    public static ResponseResult nullJson() {
        // Shares the invalid-JSON message but uses code 2, so callers must distinguish the two
        // cases by code, not by text.
        return error((short) 2, BaseApplication.getAppContext().getString(R.string.invalid_json));
    }

    public static ResponseResult invalidParams() {
        return invalidParams(BaseApplication.getAppContext().getString(R.string.invalid_params));
    }

    public static ResponseResult invalidParams(String msg) {
        return error((short) 3, msg);
    }
}
