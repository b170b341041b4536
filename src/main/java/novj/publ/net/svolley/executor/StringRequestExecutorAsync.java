/*
 * Async executor that hands the body to subclasses as a String and offers reply helpers. Each
 * helper turns a string or an object into body bytes with the platform default charset, wraps them
 * in a ResponseResult and calls the matching method on the context. Each helper does nothing when
 * the context is null.
 */
package novj.publ.net.svolley.executor;

import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.StringUtil;

public abstract class StringRequestExecutorAsync extends RequestExecutorAsync {

    public StringRequestExecutorAsync(int versionCode) {
        super(versionCode);
    }

    @Override
    protected void onReceived(ExecutorContext context, byte[] body) {
        if (body != null && body.length > 0) {
            // Empty and missing bodies both arrive as null.
            String jsonString = new String(body);
            onStringReceived(context, jsonString);
        } else {
            onStringReceived(context, null);
        }
    }

    /**
     * 执行方法
     *
     * @param context
     */
    protected abstract void onStringReceived(ExecutorContext context, String jsonString);

    /**
     * 成功返回, 不带任何数据
     *
     * @param context
     */
    public void responseSuccess(ExecutorContext context) {
        if (context != null) {
            // Code 0 with no body and no data.
            ResponseResult responseResult = new ResponseResult((short) 0, null);
            context.responseSuccess(responseResult);
        }
    }

    /**
     * 成功返回, 不带对象
     *
     * @param context
     * @param jsonString 一定是String类型(已经过JSON化)的对象
     * @param errorCode
     */
    protected void responseSuccess(ExecutorContext context, String jsonString, short errorCode) {

        byte[] bytes = null;
        if (!StringUtil.isEmpty(jsonString)) {
            bytes = jsonString.getBytes();
        }

        if (context != null) {

            // The String itself is stored as data, so the MQTTPackage and CloudPackage checks in
            // ExecutorContext fail and the body is sent unencoded on those paths.
            ResponseResult responseResult = new ResponseResult(errorCode, bytes, jsonString);
            context.responseSuccess(responseResult);
        }
    }

    /**
     * 成功返回, 带对象.
     *
     * @param context
     * @param object  一定是Object类型(需要JSON化)的对象
     */
    public void responseSuccess(ExecutorContext context, Object object) {

        byte[] bytes = null;
        // When JsonUtil gives an empty string, the body stays null. The original object is kept as
        // data, so a CloudPackage or MQTTPackage is re-encoded by ExecutorContext.
        String jsonString = JsonUtil.toJsonString(object);
        if (!StringUtil.isEmpty(jsonString)) {
            bytes = jsonString.getBytes();
        }

        if (context != null) {

            ResponseResult responseResult = new ResponseResult((short) 0, bytes, object);
            context.responseSuccess(responseResult);
        }
    }

    /**
     * 失败返回, 不带任何数据
     *
     * @param context
     */
    public void responseError(ExecutorContext context) {
        if (context != null) {
            // A failure without payload uses code 1.
            ResponseResult responseResult = new ResponseResult((short) 1, null);
            context.responseError(responseResult);
        }
    }

    /**
     * 失败返回, 不带对象
     *
     * @param context
     * @param jsonString 一定是String类型(已经过JSON化)的对象
     * @param errorCode  错误码
     */
    protected void responseError(ExecutorContext context, String jsonString, short errorCode) {

        byte[] bytes = null;
        if (!StringUtil.isEmpty(jsonString)) {
            bytes = jsonString.getBytes();
        }

        if (context != null) {
            ResponseResult responseResult = new ResponseResult(errorCode, bytes, jsonString);
            context.responseError(responseResult);
        }
    }

    /**
     * 失败返回, 带对象
     *
     * @param object
     * @param context
     * @param errorCode
     */
    protected void responseError(ExecutorContext context, short errorCode, Object object) {

        byte[] bytes = null;
        // Unlike the string variant, the code comes before the payload in the parameters. The
        // object is kept as data for the encoding checks.
        String jsonString = JsonUtil.toJsonString(object);
        if (!StringUtil.isEmpty(jsonString)) {
            bytes = jsonString.getBytes();
        }

        if (context != null) {
            ResponseResult responseResult = new ResponseResult(errorCode, bytes, object);
            context.responseError(responseResult);
        }

    }

}
