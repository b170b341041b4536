/*
 * Base callbacks that fire when a command starts and when it finishes.
 */
package nova.android.ffmpegcomponent.internal.core;

public interface ResponseHandler {
    /**
     * 命令开始被回调方式
     */
    void onStart();

    /**
     * 命令完成时回调的方式
     */
    void onFinish();
}
