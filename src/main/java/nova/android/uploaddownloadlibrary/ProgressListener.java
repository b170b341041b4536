/*
 * Callback contract for a transfer, generic over result type T, receiving OkGo Progress at start,
 * during transfer, per finished block, on finish, error and removal.
 */
package nova.android.uploaddownloadlibrary;

import com.lzy.okgo.model.Progress;

public interface ProgressListener<T> {
    void onStart(Progress progress);

    void onProgress(Progress progress);

    void onFinish(T t, Progress progress);

    void onBlockFinish(T t, Progress progress);

    void onError(Progress progress);

    void onRemove(Progress progress);
}
