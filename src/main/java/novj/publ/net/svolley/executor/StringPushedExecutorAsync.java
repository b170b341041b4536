/*
 * Async executor created with executor type 2. It decodes the body to a String with the platform
 * default charset and passes null when the body is empty or missing.
 */
package novj.publ.net.svolley.executor;

public abstract class StringPushedExecutorAsync extends RequestExecutorAsync {

    public StringPushedExecutorAsync(int versionCode) {
        super(versionCode, 2);
    }

    @Override
    protected void onReceived(ExecutorContext context, byte[] body) {
        if (body != null && body.length > 0) {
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
}
