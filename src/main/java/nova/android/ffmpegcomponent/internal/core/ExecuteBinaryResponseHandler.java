/*
 * Implements every command callback as a no-op, so an instance ignores start, progress, success,
 * failure and finish events. A subclass can override only the callbacks it uses.
 */
package nova.android.ffmpegcomponent.internal.core;

public class ExecuteBinaryResponseHandler implements FFcommandExecuteResponseHandler{
    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onProgress(String message) {

    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }
}
