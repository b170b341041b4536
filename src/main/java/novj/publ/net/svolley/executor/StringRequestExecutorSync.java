/*
 * Sync executor that decodes the body as a String and builds replies from strings. The reply
 * helpers use the two-argument ResponseResult, so data is null and a version 0 reply is the raw
 * string bytes rather than a cloud frame.
 */
package novj.publ.net.svolley.executor;

import nova.android.toolscomponent.StringUtil;

public abstract class StringRequestExecutorSync extends RequestExecutorSync {

    public StringRequestExecutorSync(int version) {
        super(version);
    }

    @Override
    protected final void onReceived(byte[] binary) {

        // Decoded with the platform default charset. An empty body becomes null.
        if (binary != null && binary.length > 0) {
            String jsonString = new String(binary);
            onStringReceived(jsonString);
        } else {
            onStringReceived(null);
        }
    }

    protected abstract void onStringReceived(String jsonString);

    /**
     * The reply uses the sequence and argument left by the last performs call.
     */
    protected void responseSuccess(String jsonString, short successCode) {
        byte[] result = null;
        if (!StringUtil.isEmpty(jsonString)) {
            result = jsonString.getBytes();
        }

        ResponseResult responseResult = new ResponseResult(successCode, result);    //成功
        responseSuccess(responseResult);
    }

    protected void responseError(String jsonString, short errorCode) {
        byte[] result = null;
        if (!StringUtil.isEmpty(jsonString)) {
            result = jsonString.getBytes();
        }

        ResponseResult responseResult = new ResponseResult(errorCode, result);    //失败
        responseError(responseResult);
    }
}
