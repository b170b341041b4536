/*
 * Adds success, progress and failure callbacks to the start and finish callbacks, and each one
 * carries a message string.
 */
package nova.android.ffmpegcomponent.internal.core;

public interface FFcommandExecuteResponseHandler extends ResponseHandler {
    /**
     * 命令执行成功时,数据回调
     */
    void onSuccess(String message);   
    
    /*
    * 执行命令过程中传入的数据被回调
     */
    void onProgress(String message);
    
    /*
    * 命令执行失败时
     */
    void onFailure(String message);
}
